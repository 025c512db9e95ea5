/*
 * Draws tree nodes for objects described by an array of content models. The first model whose
 * space accepts a node value fills one reused panel with an icon, title, flag icon, info text and
 * tooltip, read by slot name through getContentValue with fixed fallbacks for missing slots or
 * unresolved results. Colors come from this renderer's own selection and non-selection color
 * properties. Node values that no model accepts fall back to the inherited tree renderer.
 */
package torn.omea.gui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ResultUnavailableException;

/**
 * Klasa obiektów do wyświetlania w drzewie obiektów którymi można zarządzać.
 */
public class GenericTreeRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Plain-style version of the tree font, rebuilt only when the tree supplies a different Font
	 * object than lastFont.
	 */
	private Font defaultFont;
	private Font lastFont;

	private final JLabel main = new JLabel();
	private final JLabel flag = new JLabel();
	private final JLabel info = new JLabel();
	private final JPanel mainFlagPane = new JPanel( new BorderLayout( 4, 0));
	private final JPanel pane = new JPanel( new BorderLayout( 8, 0));

	/**
	 * Scanned in array order, so the earliest model that accepts a node decides how it is shown.
	 */
	private final ObjectContentModel<Object>[] presentations;

	public GenericTreeRenderer( ObjectContentModel<Object> presentations[])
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
	 * True while main shares mainFlagPane with the flag; the constructor's layout starts in that
	 * state.
	 */
	private boolean flagVisible = true;

	/**
	 * expanded, leaf, row and hasFocus are not used for accepted nodes: the icon comes only from
	 * the model, and no focus border is set. All shared component properties are reset on each
	 * call.
	 */
	public Component getTreeCellRendererComponent( final JTree tree, final Object value,
												   final boolean sel, final boolean expanded, final boolean leaf,
								   final int row, final boolean hasFocus)
	{
		final ObjectContentModel<Object> presentation = getContentForObject( value);
		if( presentation == null)
		{
			// Unaccepted nodes get the inherited label with its own icons.
			return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus);
		}

		pane.setComponentOrientation( tree.getComponentOrientation());

		// Selection colors are taken from this renderer's color properties rather than from the
		// tree.
		if( sel) {
			pane.setBackground( getBackgroundSelectionColor());
			mainFlagPane.setBackground( getBackgroundSelectionColor());
			main.setForeground( getTextSelectionColor());
			flag.setForeground( getTextSelectionColor());
			info.setForeground( getTextSelectionColor());
		}
		else {
			pane.setBackground( getBackgroundNonSelectionColor());
			mainFlagPane.setBackground( getBackgroundNonSelectionColor());
			main.setForeground( getTextNonSelectionColor());
			flag.setForeground( getTextNonSelectionColor());
			info.setForeground( getTextNonSelectionColor());
		}

		// Compared by identity, so a tree font of Bold 12 becomes Plain 12 once and stays cached
		// until the tree's Font object changes.
		if( tree.getFont() != lastFont) {
			lastFont = tree.getFont();
			defaultFont = tree.getFont();

			if( defaultFont.getStyle() != Font.PLAIN)
				defaultFont = defaultFont.deriveFont( Font.PLAIN);
		}
		main.setFont( defaultFont);
		info.setFont( defaultFont);

		main.setEnabled( tree.isEnabled());
		flag.setEnabled( tree.isEnabled());
		// The info label is permanently disabled, which draws it in dimmed text.
		info.setEnabled( false);

		main.setIcon( (Icon) getContentValue( presentation, "icon", value, null, null, null));
		// Without a title slot the text is null; a title still loading reads Loading ..., and any
		// other unresolved variant reads Not exist!.
		main.setText( (String) getContentValue( presentation, "title", value, null, "Loading ...", "Not exist!"));
		flag.setIcon( (Icon) getContentValue( presentation, "flag", value, null, null, null));

		// When the flag icon disappears, main moves straight into pane so no 4-pixel gap is kept
		// for an empty flag; this block runs only when presence changes.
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
		// Null or empty info clears the label; other text, including the loading placeholder, is
		// shown in parentheses.
		info.setText( (infoText!=null && infoText.length()>0) ? ('(' + infoText + ')') : null);

		pane.setToolTipText( (String) getContentValue( presentation, "hint", value, null, "Zbieranie informacji ...", null));
		pane.validate();

		return pane;
	}

	/**
	 * Returns ifSlotUnavailable for a slot the model lacks, the content when it resolves,
	 * ifValueUnavailable for UNAVAILABLE, and ifValueDoesNotExist for any other variant.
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
