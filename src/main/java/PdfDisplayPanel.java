/*
 * Holds a graph view and a freehand drawing board in one card layout and switches between them,
 * showing the graph first. Pdfs to plot go to the graph; clearing, reading back a drawn density,
 * and loading or saving a shape file all go to the drawing board.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

class PdfDisplayPanel extends Panel {

    CardLayout cl;
    GraphPanel graph;
    PdfDrawPanel draw;

    public PdfDisplayPanel() {

        setBackground(Color.black);
        setForeground(Color.black);

        cl = new CardLayout(1,1);
        setLayout(cl);

        graph = new GraphPanel();
        draw = new PdfDrawPanel();

        add("graph", graph);
        add("draw", draw);

        cl.show(this, "graph");
    }


    void clearDrawingBoard() {
        // Resets the board using this panel's size, so its starting point sits at the bottom-left
        // for that height.
        Dimension d = getSize();
        draw.clear(d);
    }


    Pdf getPdf() {
        return draw.getPdf();
    }


    public void loadPdf(String str) throws IOException {
        // Read a drawn shape from the named file
        FileReader afr = new FileReader(str);
        // The reader is closed in finally even when readShape throws on a bad file.
        try {
            draw.readShape(afr);
        } finally {
            afr.close();
        }
    }


    // Only the graph is repainted
    public void repaint() {
        graph.repaint();
    }


    public void savePdf(String str) throws IOException {
        FileWriter afw = new FileWriter(str);
        try {
            draw.writeShape(afw);
        } finally {
            afw.close();
        }
    }


    void setPdf(Pdf f) {
        graph.setFunction(f);
    }


    void showDrawingBoard() {
        cl.show(this, "draw");
    }


    void showGraph() {
        cl.show(this, "graph");
    }

}
