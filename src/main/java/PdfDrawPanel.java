/*
 * Records a freehand curve drawn with the mouse as a Vector of segments, each held in a Rectangle
 * whose x,y is the segment's start and whose width,height is its end. A press or drag trims the
 * segments that end right of the cursor and adds one from the last end point to the cursor, so the
 * curve keeps moving rightward. getPdf turns the segments into a PolygonalPdf over x in [0,1], and
 * writeShape and readShape store the end points as text.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

class PdfDrawPanel extends Panel implements
MouseListener, MouseMotionListener {

    /**
     * clear seeds this with one zero-length segment at the bottom-left; paint starts at index 1,
     * so that entry is never drawn.
     */
    Vector lines;

    public PdfDrawPanel() {
        setBackground(Color.orange);
        setForeground(Color.black);
        addMouseMotionListener(this);
        addMouseListener(this);
        lines = new Vector();
        // Before layout the size is zero, so the seed sits at (0,0) until clear is called again
        // with a real size.
        clear(getSize());
    }
 

    public void clear(Dimension d) {
        // Remove any drawn points
        lines.removeAllElements();
        // Put the first one in: p1==p2 (this is used in getPdf)
        lines.addElement( new Rectangle(0, d.height, 0, d.height) );
    }


    /**
     * Uses the start point of each segment whose start and end x differ, plus the end point of the
     * last segment. x is divided by the last end x, so the curve ends at 1, and y is flipped so
     * that up is larger.
     */
    Pdf getPdf() {
        // Return a Pdf consisting of this object's active drawing.
        int width = ((Rectangle)lines.lastElement()).width;
        int nVertices = lines.size();
        // Nothing drawn yet, or a curve ending at or left of x=0, gives null.
        if ( width <= 0 || nVertices == 1 ) return null;
        int height = getSize().height;
        double xx[] = new double[nVertices + 1];
        double yy[] = new double[nVertices + 1];
        double bottom = 0;
        xx[0] = 0;
        yy[0] = 0;
        int k = 1;
        Rectangle q;
        q = (Rectangle)lines.elementAt(0);
        for ( int i = 1; i < nVertices; i++) {
            q = (Rectangle)lines.elementAt(i);
            // The start point of a vertical segment is dropped, so no two vertices come from one
            // segment at the same x.
            if ( q.x == q.width )
                continue;
            // With width 200 and a start at screen (50,80) in a panel 100 high, this gives x 0.25
            // and y 20.
            xx[k] = (double)q.x / width;
            yy[k] = ((double)height - q.y);
            bottom = bottom < yy[k] ? bottom : yy[k];
            k++;
        }
        xx[k] = (double)q.width / width;
        yy[k] = (double)height - q.height;
        bottom = bottom < yy[k] ? bottom : yy[k];
        k++;
        // The floor ends one below the smallest y, and never above -1, so every vertex is lifted
        // to at least 1; heights 0 and 20 become 1 and 21.
        bottom--;
        for ( int i = 0; i < k; i++ )
            yy[i] -= bottom;
        return new PolygonalPdf(k, xx, yy);
    }


    public void mouseClicked(MouseEvent e) {
        // do nothing
    }


    public void mouseDragged(MouseEvent e) {
        mousePressed(e);
    }


    public void mouseEntered(MouseEvent e) {
        // do nothing
    }


    public void mouseExited(MouseEvent e) {
        // do nothing
    }
 

    public void mouseMoved(MouseEvent e) {
        // do nothing
    }


    /**
     * Walks back from the last segment, removing each whose end x lies right of the cursor. If
     * that empties the list, clear reseeds it. The new segment starts at the previous end point,
     * so dragging left redraws the curve from there.
     */
    public void mousePressed(MouseEvent e) {
        int i;

        e.consume();
        i = lines.size();
        // Erase the function from the last x-coord over
        while ( true ) {
            Rectangle r = (Rectangle)lines.elementAt(i-1);
            if ( r.width > e.getX() ) {
                lines.removeElementAt(i-1);
                if ( --i <= 1 ) break;
            }
            else break;
        }
        // Add a segment from the last point to the mouse position
        double xx = Math.max(e.getX(), 0);
        // Only the seed at index 0 can be removed and leave the list empty.
        if ( lines.size() == 0 )
            clear(getSize());
        Rectangle precursor = (Rectangle)lines.lastElement();
        lines.addElement(new Rectangle(precursor.width, precursor.height,
                                       (int)xx, e.getY()));
        repaint();
    }

 
    public void mouseReleased(MouseEvent e) {
        e.consume();
        repaint();
    }

 
    public void paint(Graphics g) {
        int i;
        int n = lines.size();
        // The count includes the seed entry.
        g.drawString("points: " + n, 10, 10);
        g.setPaintMode();
        for ( i = 1; i < n; i++ ) {
            Rectangle r = (Rectangle)lines.elementAt(i);
            g.drawLine(r.x, r.y, r.width, r.height);
        }
    }


    /**
     * Expects the quoted word Pdf and then pairs of numbers. Each pair is an end point joined to
     * the previous one, starting from (0,0); for example 'Pdf' 0 100 50 80 gives (0,0)-(0,100) and
     * then (0,100)-(50,80). Tokens that are not numbers after the header are skipped.
     */
    public void readShape(FileReader in) throws IOException {
        StreamTokenizer f = new StreamTokenizer(in);
        int myerr = 0;
        boolean readingShape = false;
        int ox, oy, nx, ny; 

        ox = oy = 0;
        while ( f.nextToken() != StreamTokenizer.TT_EOF ) {
            if ( ! readingShape ) {
                // The header is checked before sval is read, so a number token, whose sval is
                // null, never reaches equals; a good header clears the old shape.
                if ( f.ttype == '\'' && f.sval.equals("Pdf") ) {
                    readingShape = true;
                    lines.removeAllElements();
                }
                else {
                    myerr = 1;
                    break;
                }
            }
            switch(f.ttype) {
                case StreamTokenizer.TT_NUMBER:
                    // Coordinates are cut to whole pixels.
                    nx = (int)f.nval;
                    if ( f.nextToken() == StreamTokenizer.TT_EOF )
                        myerr = 1;
                    else if ( f.ttype != StreamTokenizer.TT_NUMBER )
                        myerr = 1;
                    // A number without a numeric partner marks the file bad, yet reading goes on
                    // to the end of the file before the exception is thrown.
                    if ( myerr == 1 )
                        break;
                    ny = (int)f.nval;
                    lines.addElement( new Rectangle(ox, oy, nx, ny) );
                    ox = nx;
                    oy = ny;
                    break;
                default:
            }
            repaint();
        }
        // A missing header leaves the current shape untouched; a bad pair is reported only after
        // the shape has been replaced.
        if ( myerr == 1 ) {
            repaint();
            throw new IOException("not a shape file: 'Pdf' x y x y ...");
        }
        else {
            repaint();
        }
    }


    /**
     * After the 'Pdf' marker, writes only each segment's end point; readShape rebuilds the starts
     * by joining them, so the seed's end comes back as the first entry.
     */
    public void writeShape(FileWriter aw) throws IOException {
        String outstr = "'Pdf'";
        aw.write(outstr, 0, outstr.length());
        Enumeration e = lines.elements();
        while ( e.hasMoreElements() ) {
            Rectangle r = (Rectangle)e.nextElement();
            outstr = " " + r.width + " " + r.height;
            aw.write(outstr, 0, outstr.length());
        }
    }

}
