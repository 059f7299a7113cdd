/*
 * Draws a random field into an off-screen image and copies that image to the screen in a single
 * step. The caller sets up a run with reset and then passes in each new field with setField, which
 * advances the step counter and marks bins that have collapsed. For a CoupledGaussianField, the
 * zeroth step shows the collapsed bins and the proposal level; later steps use a cyan background.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

// The canvas that draws the field at various stages of coupling
class CoupledFieldGraphPanel extends Panel {

  RandomField x = null;
  int step;
  int numbins;
  /**
   * A bin, once marked, stays true until reset allocates a new array.
   */
  boolean collapseds []; // indicates which of the bins are collapsed
  Image sbuf = null;
  Dimension dold;
  RealInterval interval01;

  CoupledFieldGraphPanel() {
    setBackground( Color.white );
    setForeground( Color.black );
    // Starting at -1 means the first setField call brings the count to 0, which is treated as the
    // zeroth step.
    step = -1;
    dold = new Dimension( 0, 0 );
    interval01 = new RealInterval( 0.0, 1.0 );
  }

  public void paint( Graphics g ) {
    Dimension d = getSize();
    // Replaces the buffer only when the panel's size changes, so repeated paints reuse the same
    // image.
    if ( !d.equals( dold ) ) {
      sbuf = createImage( d.width, d.height );
      dold.width = d.width;
      dold.height = d.height;
    }

    Graphics g0 = g;
    g = sbuf.getGraphics();

    // draw the background white
    g.setColor( Color.white );
    g.fillRect( 0, 0, d.width, d.height );

    if ( x != null ) {
      // draw the collapsed bins, on the zeroth step
      if ( step < 1 ) {
        g.setColor( Color.red );
        // Uses integer pixel arithmetic; with a width of 600 and 7 bins, bin 3 begins at x=257 and
        // is 85 pixels wide.
        for ( int i=0; i<numbins; i++ )
          if ( collapseds[i] )
            g.fillRect( d.width * i / numbins, 0, 
                        d.width / numbins, d.height );

        // draw the pre-collapsed bins and the proposal, if present
        if ( x instanceof CoupledGaussianField ) {
          g.setColor( Color.pink );
          for ( int i=0; i<numbins; i++ )
            if ( ( (CoupledGaussianField) x ).hasCollapsed( i ) )
              g.fillRect( d.width * i / numbins, 0,
                          d.width / numbins, d.height );

          g.setColor( Color.green );
          double proposal = ( (CoupledGaussianField) x ).getProposal();
          // Converts a proposal in [0,1] to a screen row measured from the bottom; a proposal of
          // 0.25 is drawn at 0.75 of the height.
          g.drawLine( 0, (int) ( d.height * ( 1.0 - proposal ) ),
                      d.width, (int) ( d.height * ( 1.0 - proposal ) ) );
        }

      }
      else {
        // display a cyan background for non-zero steps
        g.setColor( Color.cyan );
        g.fillRect( 0, 0, d.width, d.height );
      }

      g.setColor( Color.black );
      g.drawString( String.valueOf( step ), 10, 10 );
      x.displayGraph( g, d, interval01, interval01 );
    }
    g.dispose();
    g0.drawImage( sbuf, 0, 0, null );
  }

  public void reset( RandomField x, int step ) {
    this.x = x;
    this.step = step;
    if ( this.x != null ) {
      if ( this.x instanceof CoupledGaussianField ) {
        numbins = ( (CoupledGaussianField) this.x ).numBins();
        collapseds = new boolean[ numbins ];
      }
    }
  }

  /**
   * Combines the collapse flags of each new field into collapseds, so that bins from earlier steps
   * remain marked.
   */
  public void setField( RandomField x ) {
    this.x = x;
    step++;

    // detect collapses on this step
    if ( this.x != null ) {
      if ( this.x instanceof CoupledGaussianField ) {
        for ( int i=0; i<numbins; i++ )
          if ( !collapseds[ i ] )
            collapseds[ i ] = ( (CoupledGaussianField) this.x ).
                               hasCollapsed( i );
      }
    }
    repaint();
  }

  /**
   * Goes straight to paint, skipping the usual background clear, because paint covers the entire
   * area from the buffer.
   */
  public void update( Graphics g ) {
    paint( g );
  }
}
