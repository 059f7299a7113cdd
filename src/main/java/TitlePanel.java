/*
 * Light gray panel that draws a fixed title in 14-point sans serif, centred both ways, inside a
 * black border.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

class TitlePanel extends Panel
{
	final Font	f;
	final String s;
							
	TitlePanel( String ttl )
{
	super();
	setBackground( Color.lightGray );
	setForeground( Color.black );
	f = new Font( "SansSerif", Font.PLAIN, 14 );
	s = ttl;
}

public void paint( Graphics g )
{
	FontMetrics fm;
	int x, y;
	
	Dimension d = getSize();

	// center the title
	g.setFont( f );
	fm = g.getFontMetrics();
	x = (d.width - fm.stringWidth( s ))/2;
	// The baseline sits at the ascent plus half the spare height, so the ascent-plus-descent box
	// is vertically centred.
	y = fm.getAscent() + ((d.height - (fm.getAscent()+fm.getDescent()))/2);
	g.drawString( s, x, y );
	g.setColor( Color.black );
	g.drawRect( 0, 0, d.width-1, d.height-1 );
}
}
