/*
 * Draws list cells for the objects that a single presentation accepts. Each cell shows an icon, a
 * title, an optional flag icon, an info text, a tooltip, a text color and a font style on one
 * reused panel. Each of these is read through a private getter that catches
 * ResultUnavailableException and returns a fallback instead, so an unresolved value still yields a
 * drawable cell. Fonts for each style are cached per list font. Values the presentation rejects go
 * to the inherited default renderer.
 */
package torn.omea.gui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.presentation.ObjectPresentation;
import torn.omea.utils.JavaUtils;

public class GenericListRenderer2 extends DefaultListCellRenderer
{
	private Font lastFont = null;
	/**
	 * Fonts derived from lastFont, keyed by style constant. The map is emptied whenever the list
	 * font changes, so every entry comes from the current font.
	 */
	private HashMap<Integer, Font> derivedFonts = new HashMap<Integer, Font>( 7);

	private final JLabel main = new JLabel();
	private final JLabel flag = new JLabel();
	private final JLabel info = new JLabel();
	private final JPanel mainFlagPane = new JPanel( new BorderLayout( 4, 0));
	/**
	 * Root component handed back for each accepted value; it holds mainFlagPane, or main alone, on
	 * the west side and info in the center.
	 */
	private final JPanel pane = new JPanel( new BorderLayout( 8, 0));

	public GenericListRenderer2( final ObjectPresentation<Object> presentation)
	{
		super();

		this.presentation = presentation;

		mainFlagPane.add( main, BorderLayout.WEST);
		mainFlagPane.add( flag, BorderLayout.EAST);
		pane.add( mainFlagPane, BorderLayout.WEST);
		pane.add( info, BorderLayout.CENTER);
	}

	private final ObjectPresentation<Object> presentation;

	/**
	 * True while main shares mainFlagPane with the flag; it matches the layout built in the
	 * constructor.
	 */
	private boolean flagVisible = true;

	/**
	 * Pane and labels are shared by all cells, so every property is written again on each call
	 * instead of being kept from the previous value.
	 */
	public Component getListCellRendererComponent( final JList list, final Object value,
												   final int index,
								   final boolean isSelected, final boolean cellHasFocus)
	{
		if( !presentation.isValid( value))
			return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);

		// Let the panel use the same orientation as the list.
		pane.setComponentOrientation( list.getComponentOrientation());

		if (isSelected) {
			pane.setBackground(list.getSelectionBackground());
			mainFlagPane.setBackground(list.getSelectionBackground());
			main.setForeground(list.getSelectionForeground());
			flag.setForeground(list.getSelectionForeground());
			info.setForeground(list.getSelectionForeground());
		}
		else {
			pane.setBackground(list.getBackground());
			mainFlagPane.setBackground(list.getBackground());
			main.setForeground(list.getForeground());
			flag.setForeground(list.getForeground());
			info.setForeground(list.getForeground());
		}

		main.setEnabled(list.isEnabled());
		flag.setEnabled(list.isEnabled());
		info.setEnabled(false);

		// Set after the selection colors, so a presentation color replaces the title's foreground
		// even in a selected row; the flag and info labels keep the list colors.
		Color color = getColor( value);
		if( color != null)
			main.setForeground( color);

		if( list.getFont() != lastFont)
		{
			lastFont = list.getFont();
			derivedFonts.clear();
		}

		Integer style = getStyle( value);
		// A null style falls back to plain, the same as a style lookup that fails.
		if( style == null)
			style = DEFAULT;

		Font derivedFont = derivedFonts.get( style);
		if( derivedFont == null)
		{
			// Example: with a list font of Plain 12 and style Font.BOLD, Bold 12 is derived once
			// and later bold cells take it from the map. Plain cells reuse lastFont itself.
			derivedFont = (lastFont.getStyle() != style) ? lastFont.deriveFont( style) : lastFont;
			derivedFonts.put( style, derivedFont);
		}

		main.setFont( derivedFont);
		info.setFont( derivedFont);

		main.setIcon( getIcon( value));
		main.setText( getTitle( value));
		flag.setIcon( getFlag( value));

		// With no flag icon, main goes straight into pane so no 4-pixel BorderLayout gap is
		// reserved for an empty flag label. mainFlagPane is put back once a flag appears again.
		if( (flag.getIcon()!=null) != flagVisible)	// zdefiniowana ikona flagi ?
		{
			if( !flagVisible)
			{
				flagVisible = true;
				pane.remove( main);
				mainFlagPane.add( main, BorderLayout.WEST);
				pane.add( mainFlagPane, BorderLayout.WEST);
			}
			else
			{
				flagVisible = false;
				pane.remove( mainFlagPane);
				mainFlagPane.remove( main);
				pane.add( main, BorderLayout.WEST);
			}
		}

		info.setText( getInfo( value));

		pane.setToolTipText( getHint( value));
		pane.setBorder( cellHasFocus ? UIManager.getBorder( "List.focusCellHighlightBorder") : noFocusBorder);

		return pane;
	}

	private Icon getIcon( final Object object)
	{
		try
		{
			return presentation.getIcon( object);
		}
		catch( ResultUnavailableException e)
		{
			return null;
		}
	}

	private String getTitle( final Object object)
	{
		try
		{
			final String title = presentation.getTitle( object);
			// A title that JavaUtils.isEmpty reports as empty becomes a single space, so the label
			// still has one text line of height.
			return JavaUtils.isEmpty( title) ? " " : title;
		}
		catch( ResultUnavailableException e)
		{
			// UNAVAILABLE shows Loading ...; any other variant shows Not exist!.
			return (e.getVariant() == ResultUnavailableException.Variant.UNAVAILABLE) ? "Loading ..." : "Not exist!";
		}
	}

	private Icon getFlag( final Object object)
	{
		try
		{
			return presentation.getFlag( object);
		}
		catch( ResultUnavailableException e)
		{
			return null;
		}
	}

	private String getInfo( final Object object)
	{
		try
		{
			final String info = presentation.getInfo( object);
			// Real info is wrapped in parentheses, and empty info gives null, which clears the
			// label.
			return JavaUtils.isEmpty( info) ? null : ('(' + info + ')');
		}
		catch( ResultUnavailableException e)
		{
			// The UNAVAILABLE placeholder is returned as is, without parentheses.
			return (e.getVariant() == ResultUnavailableException.Variant.UNAVAILABLE) ? "..." : null;
		}
	}

	private String getHint( final Object object)
	{
		try
		{
			return presentation.getHint( object);
		}
		catch( ResultUnavailableException e)
		{
			// Null, returned for variants other than UNAVAILABLE, removes the tooltip from the
			// panel.
			return (e.getVariant() == ResultUnavailableException.Variant.UNAVAILABLE) ? "Zbieranie informacji ..." : null;
		}
	}

	private Color getColor( final Object object)
	{
		try
		{
			return presentation.getColor( object);
		}
		catch( ResultUnavailableException e)
		{
			return null;
		}
	}

	/**
	 * Boxed plain style, used both as the fallback style and as its key in derivedFonts.
	 */
	private static final Integer DEFAULT = Font.PLAIN;

	private Integer getStyle( final Object object)
	{
		try
		{
			return presentation.getStyle( object);
		}
		catch( ResultUnavailableException e)
		{
			return DEFAULT;
		}
	}

}   // class
