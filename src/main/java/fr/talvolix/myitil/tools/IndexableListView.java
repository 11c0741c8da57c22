package fr.talvolix.myitil.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the glossary and acronym screens. Once fast scroll is enabled, the list's own fast
 * scroller shows the sections of the adapter (a SectionIndexer) and jumps to
 * getPositionForSection of the section dragged to.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
