/*
 * Draws list cells for objects described by an array of content models. The first model whose
 * space accepts a value supplies an icon, a title, a flag icon, an info text and a tooltip through
 * named slots. These are shown on one panel that is reused for every cell. Every slot read goes
 * through getContentValue, which turns a missing slot or an unresolved result into fixed
 * fallbacks. Values that no model accepts are left to the inherited default renderer.
 */
package torn.omea.gui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ResultUnavailableException;

public class GenericListRenderer extends DefaultListCellRenderer
{
	/**
	 * Plain-style copy of the list font; it is recomputed only when the list hands over a
	 * different Font object, which lastFont keeps track of.
	 */
	private Font defaultFont;
	private Font lastFont;

	private final JLabel main = new JLabel();
	private final JLabel flag = new JLabel();
	private final JLabel info = new JLabel();
	private final JPanel mainFlagPane = new JPanel( new BorderLayout( 4, 0));
	/**
	 * Root component returned for every accepted cell: mainFlagPane, or main alone, on the west
	 * side, and the info label filling the rest.
	 */
	private final JPanel pane = new JPanel( new BorderLayout( 8, 0));

	/**
	 * Searched in array order, so an object accepted by several models is always shown through the
	 * first of them.
	 */
	private final ObjectContentModel<Object>[] presentations;

	public GenericListRenderer( ObjectContentModel<Object> presentations[])
	{
		super();

		this.presentations = presentations;

		mainFlagPane.add( main, BorderLayout.WEST);
		mainFlagPane.add( flag, BorderLayout.EAST);
		pane.add( mainFlagPane, BorderLayout.WEST);
		pane.add( info, BorderLayout.CENTER);
	}

	private ObjectContentModel<Object> getContentForObject( final Object obj)
	{
		for( ObjectContentModel<Object> p : presentations)
		{
			if( p.getSpace().isValid( obj))
				return p;
		}
		return null;
	}

	/**
	 * True while main sits inside mainFlagPane beside the flag; it starts true to match the layout
	 * built in the constructor.
	 */
	private boolean flagVisible = true;

	/**
	 * The same labels and panes serve every cell, so each property is set again on every call;
	 * anything not reset would still show the previous cell's value.
	 */
	public Component getListCellRendererComponent( final JList list, final Object value,
												   final int index,
								   final boolean isSelected, final boolean cellHasFocus)
	{
		final ObjectContentModel<Object> presentation = getContentForObject( value);
		if( presentation == null)
		{
			// The inherited renderer draws the value as an ordinary label.
			return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
		}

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

		// Compared by identity, so a list font of Bold 12 is turned into Plain 12 once and then
		// reused until the list gets another Font.
		if( list.getFont() != lastFont) {
			lastFont = list.getFont();
			defaultFont = list.getFont();

			if( defaultFont.getStyle() != Font.PLAIN)
				defaultFont = defaultFont.deriveFont( Font.PLAIN);
		}
		main.setFont( defaultFont);
		info.setFont( defaultFont);

		main.setEnabled(list.isEnabled());
		flag.setEnabled(list.isEnabled());
		// The info label is always drawn in the disabled style, so it looks dimmer than the title.
		info.setEnabled(false);

		main.setIcon( (Icon) getContentValue( presentation, "icon", value, null, null, null));
		// A title that is still loading shows Loading ..., any other unresolved variant shows Not
		// exist!, and a model without a title slot leaves the text null.
		main.setText( (String) getContentValue( presentation, "title", value, null, "Loading ...", "Not exist!"));
		flag.setIcon( (Icon) getContentValue( presentation, "flag", value, null, null, null));

		// With no flag icon, main moves straight into pane and mainFlagPane is taken out, so
		// BorderLayout keeps no 4-pixel gap for an empty flag. This block runs only when presence
		// flips.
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

		final String infoText = (String) getContentValue( presentation, "info", value, null, "...", null);
		// Null or empty info clears the label. Anything else is wrapped in parentheses, so the
		// loading placeholder appears as (...).
		info.setText( (infoText!=null && infoText.length()>0) ? ('(' + infoText + ')') : null);

		pane.setToolTipText( (String) getContentValue( presentation, "hint", value, null, "Zbieranie informacji ...", null));
		pane.setBorder( cellHasFocus ? UIManager.getBorder( "List.focusCellHighlightBorder") : noFocusBorder);
		pane.validate();

		return pane;
	}

	/**
	 * Returns ifSlotUnavailable when the model has no such slot, the content when it resolves,
	 * ifValueUnavailable for the UNAVAILABLE variant, and ifValueDoesNotExist for every other
	 * variant.
	 */
	private Object getContentValue( final ObjectContentModel<Object> content, final String slot, final Object object,
									final Object ifSlotUnavailable,
									final Object ifValueUnavailable, final Object ifValueDoesNotExist)
	{
		if( !content.containsSlot( slot))
			return ifSlotUnavailable;

		try
		{
			return content.getContent( object, slot);
		}
		catch( ResultUnavailableException e)
		{
			return ( e.getVariant() == ResultUnavailableException.Variant.UNAVAILABLE) ?
				ifValueUnavailable : ifValueDoesNotExist;
		}
	}

}   // class
