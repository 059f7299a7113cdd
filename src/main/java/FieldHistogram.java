/*
 * Accumulates, over many sampled RandomFields, a two-dimensional histogram of where each grid
 * point x = i/numbins is sent, counting fixed points apart from moves, and renders it as a
 * coloured grid. The constructor or reset clears the counts, addField is then called once per
 * field, and computeHistogram builds the image once the canvas has a size. paint only copies that
 * cached image and shows black until it exists.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class FieldHistogram extends Canvas {

  // rectangular bins:
  int count;
  int numbins;
  /**
   * Running maxima used as divisors when colouring: dmax for dbins, nmax for off-fixed-point
   * cells, gmax for the joint cell where the diagonal adds dbins. reset starts each at 1, so no
   * division is by zero.
   */
  int dmax, nmax, gmax;
  int diagType;
  /**
   * bins[i][k] counts fields that sent grid point i into bin k; dbins[i] counts fields that left
   * point i exactly unchanged.
   */
  int bins[][];
  int dbins[];
  Image img;
  Graphics ig;
  Dimension size;
  Dimension remainder, binsize;
  Image sbuf = null;
  String the_title = null;

  FieldHistogram(int nbins, int diagtype) {
    reset(nbins, diagtype);
  }

  public void addField(RandomField f) {
    count = count + 1;
    for (int i = 0; i < numbins; i++) {
      double x = ((double)i) / numbins;
      double j = f.valueAt(x);
      // Exact equality separates a fixed point from a move that only lands in the same bin; with
      // 10 bins and i = 3, a value of 0.3 goes to dbins[3] while 0.34 goes to bins[3][3].
      if (j == x) {
        dbins[i] = dbins[i] + 1;
        dmax = Math.max(dmax, dbins[i]);
        gmax = Math.max(gmax, dbins[i] + bins[i][i]);
      } else if ((j >= 0.0) && (j < 1.0)) {
        int k = (int)(j * numbins);
        bins[i][k] = bins[i][k] + 1;
        nmax = Math.max(nmax, bins[i][k]);
        // On the diagonal the joint total includes dbins, matching what diagType 1 divides by
        // gmax.
        gmax = Math.max(gmax, (k == i) ? bins[i][k] + dbins[i] : bins[i][k]);
      };
    }
  }

  public void computeHistogram() {
    size = getSize();
    // Cell sizes are fractional, so fillRect widens each cell by one pixel to cover gaps left by
    // truncation.
    double xst = ((double)size.width) / numbins;
    double yst = ((double)size.height) / numbins;

    img = createImage(size.width, size.height);
    ig = img.getGraphics();
    for (int i = 0; i < numbins; i++)
      for (int j = 0; j < numbins; j++) {
        float hstrength;
        switch (diagType) {
        case 0:
          hstrength = 0;
          break;
        case 1: 							/* Joint map */
          if (i != j) hstrength = ((float)bins[i][j]) / gmax;
          else hstrength = ((float)(bins[i][i] + dbins[i])) / gmax;
          break;
        case 2:                                                         /* Naked prediction map */
          // Dividing by twice the maximum keeps hue in [0, 0.5]; the move map adds 0.5 on the
          // diagonal, so fixed points get hues in [0.5, 1].
          hstrength = ((float)bins[i][j]) / (2*nmax);
          break;
        case 3:                                                         /* Move map */
          if (i != j) hstrength = ((float)bins[i][j]) / (2*nmax);
          else hstrength = ((float)dbins[i])/(2*dmax) + 0.5f;
          break;
        default:
          hstrength = 0;
        }
        // Saturation and brightness are the square root of the hue value, so empty cells are
        // black; a value of 0.25 gives 0.5 for both.
        float bstrength = (float)Math.sqrt(hstrength);
        Color c = new Color(Color.HSBtoRGB(hstrength, bstrength, bstrength));
        ig.setColor(c);
        // Rows are flipped so bin 0 of the result sits at the bottom.
        ig.fillRect((int)(i*xst),(int)((numbins-1-j)*yst),(int)xst+1,(int)yst+1);
      }

    ig.setColor(Color.white);
    ig.drawString("Field count: "+count, 10, 20);
    if (the_title != null)
      ig.drawString(the_title, 10, 30);
    ig.dispose();
  }

  public void paint(Graphics g) {
    if (img != null)
      g.drawImage(img, 0, 0, null);
    else {
      Dimension d = getSize();

      g.setColor(Color.black);
      g.fillRect(0, 0, d.width, d.height);
    }
  }

  public void reset(int nbins, int diagtype) {
    // Fresh arrays replace the old counts; computeHistogram must run again before the display
    // reflects the reset.
    bins = new int[nbins][nbins];
    dbins = new int[nbins];
    numbins = nbins;
    diagType = diagtype;
    count = 0;
    dmax = 1;
    nmax = 1;
    gmax = 1;
  }

  /**
   * Changes only the colouring; counts are kept, but the image stays stale until computeHistogram
   * runs.
   */
  public void setType(int diagtype) {
    diagType = diagtype;
  }

  void set_title(String s) {
    the_title = s;
  }

  /**
   * Skips the default background clear so repaints draw straight over the old image.
   */
  public void update(Graphics g) {
    paint(g);
  }

}
