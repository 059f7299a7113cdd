/*
 * Plots a RealFunction over [0, 1] with double buffering: paint redraws into an off-screen image,
 * then copies it to the screen. The image is reallocated only when the panel size changes.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class GraphPanel extends Panel {
  RealFunction f;
  Image sbuf = null;
  Dimension dold;

  GraphPanel() {
    super();
    f = null;
    setBackground(Color.white);
    setForeground(Color.black);
    dold = new Dimension(0, 0);
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    if (d.width <= 0 || d.height <= 0) return; // no image of zero size

    // dold starts at 0×0, so the first paint with a real size always allocates the buffer.
    if (! d.equals(dold)) {
      sbuf = createImage(d.width, d.height);
      dold.width = d.width; dold.height = d.height;
    }

    Graphics sbufg=sbuf.getGraphics();

    sbufg.setColor(Color.white);
    sbufg.fillRect(0, 0, d.width, d.height);
    sbufg.setColor(Color.black);
    if (f != null)
      f.displayGraph(sbufg, getSize(), new RealInterval(0.0, 1.0));

    sbufg.dispose();
    g.drawImage(sbuf, 0, 0, null);
  }

  public void setFunction(RealFunction frx) {
    // Only stores the function; a null function leaves a blank white panel. The caller must
    // trigger a repaint.
    f = frx; 
  }

  /**
   * Skips the default clear, since paint already fills the whole buffer.
   */
  public void update(Graphics g) {
    paint(g);
  }

}
