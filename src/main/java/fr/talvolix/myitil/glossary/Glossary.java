/*
 * Shows the ITIL glossary as a searchable, letter-indexed list and opens a detail screen for the
 * tapped term. Entries come from ParseGlossary in French or English. The language is first picked
 * from the device language and can later be switched from the menu. Each term is copied into a map
 * holding its original and translated text, so a SimpleAdapter subclass can draw it. Typing a
 * search rebuilds two filtered lists in step with the full ones, and nowSearch tells the click
 * handler which pair the visible row positions index.
 */
package fr.talvolix.myitil.glossary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILGlossary;
import fr.talvolix.myitil.tools.IndexableListView;
import fr.talvolix.myitil.tools.ParseGlossary;
import fr.talvolix.myitil.tools.StringMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Glossary extends Fragment implements AdapterView.OnItemClickListener {
	Context context;
	MenuItem fr_item, en_item;
	/**
	 * Row data for the adapter: entry i is always built from glossary entry i, so the two lists
	 * must be cleared and refilled together or clicks will open the wrong term.
	 */
	ArrayList<HashMap<String, String>> glossarylv = new ArrayList<HashMap<String, String>>();
	/**
	 * Filtered rows; glossaryFilter receives the matching term in the same step, so both filtered
	 * lists keep the same index pairing as the full ones.
	 */
	ArrayList<HashMap<String, String>> glossarylvFilter = new ArrayList<HashMap<String, String>>();
	ArrayList<ITILGlossary> glossary = new ArrayList<ITILGlossary>();
	ArrayList<ITILGlossary> glossaryFilter = new ArrayList<ITILGlossary>();
	ParseGlossary pg = new ParseGlossary();
	IndexableListView myListView;
	private EditText filterText = null;
	private MySimpleAdapter adapter = null;
	int textLength = 0;
	boolean english = true;
	/**
	 * True while the search box holds text, meaning the list shows glossarylvFilter and clicks
	 * must read glossaryFilter.
	 */
	boolean nowSearch = false;
	Menu menu;

	public static Glossary newInstance() {
		return new Glossary();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.glossary, container, false);

		context = getActivity().getBaseContext();
		String locale = context.getResources().getConfiguration().locale
				.getLanguage();

		glossary.clear();
		glossarylv.clear();

		// A French device language loads the French glossary (false flag); any other language
		// loads the English one.
		if (locale.equals("fr")) {
			glossary = pg.getXmlFromUrl(context, false);
			english = false;
		} else
			glossary = pg.getXmlFromUrl(context, true);
		// One map per term, in the same order as glossary, so row position i maps back to term i.
		for (ITILGlossary ig : glossary) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("original", ig.getOriginal());
			map.put("translated", ig.getTranslated());
			glossarylv.add(map);
		}
		myListView = (IndexableListView) rootView.findViewById(R.id.myListView);
		myListView.setFastScrollEnabled(true);

		// Only the original text is bound through from/to; getView below fills the translated
		// field itself.
		adapter = new MySimpleAdapter(context, glossarylv,
				R.layout.glossary_list, new String[] { "original" },
				new int[] { R.id.original });
		myListView.setAdapter(adapter);

		myListView.setOnItemClickListener(this);

		filterText = (EditText) rootView.findViewById(R.id.search_box);
		filterText.addTextChangedListener(filterTextWatcher);

		// Without this call the fragment's onCreateOptionsMenu is never invoked.
		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_glossary, menu);
		String locale = context.getResources().getConfiguration().locale
				.getLanguage();

		fr_item = menu.findItem(R.id.fr);
		en_item = menu.findItem(R.id.en);

		// The language switch is offered only on French devices; elsewhere both items stay hidden
		// and the list stays English.
		if (!locale.equals("fr")) {
			fr_item.setVisible(false);
			en_item.setVisible(false);
		}

		this.menu = menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.fr:
			// Reloads the whole glossary in French, then rebuilds the row maps and attaches a
			// fresh adapter.
			glossary = new ParseGlossary().getXmlFromUrl(context, false);
			// Emptying the search box runs the watcher with zero length, which clears nowSearch so
			// later clicks index the full list.
			filterText.setText("");
			glossarylv.clear();

			for (ITILGlossary ig : glossary) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("original", ig.getOriginal());
				map.put("translated", ig.getTranslated());
				glossarylv.add(map);
			}

			myListView.setAdapter(new MySimpleAdapter(context, glossarylv,
					R.layout.glossary_list, new String[] { "original" },
					new int[] { R.id.original }));
			// After a switch, only the item for the other language is left visible.
			fr_item.setVisible(false);
			en_item.setVisible(true);
			english = false;
			break;
		case R.id.en:
			glossary = new ParseGlossary().getXmlFromUrl(context, true);
			filterText.setText("");
			glossarylv.clear();
			for (ITILGlossary ig : glossary) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("original", ig.getOriginal());
				map.put("translated", ig.getTranslated());
				glossarylv.add(map);
			}
			myListView.setAdapter(new MySimpleAdapter(context, glossarylv,
					R.layout.glossary_list, new String[] { "original" },
					new int[] { R.id.original }));
			fr_item.setVisible(true);
			en_item.setVisible(false);
			english = true;
			break;
		// Opens the acronyms screen with its transition animation turned off.
		case R.id.acronyms:
			Intent intent = new Intent(context, Acronyms.class);
			startActivity(intent);
			getActivity().overridePendingTransition(0, 0);
			break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Case-insensitive substring match on either original or translated.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each change rescans the full list from scratch, so the filtered results never depend
			// on the previous query.
			textLength = filterText.getText().length();
			glossarylvFilter.clear();
			glossaryFilter.clear();
			boolean matchfound = false;

			for (int i = 0; i < glossarylv.size(); i++) {
				// An entry is tested only when the query is no longer than its original or its
				// translated text, since a longer query cannot be contained in either.
				if (textLength <= glossarylv.get(i).get("original").length()
						|| textLength <= glossarylv.get(i).get("translated").length()) {
					// An empty query adds nothing, leaving both filtered lists empty.
					if ("".equalsIgnoreCase(filterText.getText().toString())) {
						matchfound = false;
					} else if (glossarylv.get(i).get("original").toUpperCase()
							.contains(
									filterText.getText().toString()
											.toUpperCase())
							|| glossarylv.get(i).get("translated")
									.toUpperCase()
									.contains(
											filterText.getText().toString()
													.toUpperCase())) {
						// Uppercasing both sides makes the match case-insensitive; for example,
						// 'inc' matches 'Incident' because 'INCIDENT' contains 'INC'. The row and
						// its term are added together so their indices stay paired.
						glossarylvFilter.add(glossarylv.get(i));
						glossaryFilter.add(glossary.get(i));
						matchfound = true;
					}
				}
			}

			// Zero length shows the full list again; otherwise only the matches are shown, and the
			// list is empty when nothing matched.
			if (textLength == 0) {
				nowSearch = false;
				myListView.setAdapter(new MySimpleAdapter(context,
						glossarylv, R.layout.glossary_list,
						new String[] { "original" }, new int[] {
								R.id.original}));
			} else {
				nowSearch = true;
				myListView.setAdapter(new MySimpleAdapter(context,
						glossarylvFilter, R.layout.glossary_list,
						new String[] { "original" }, new int[] {
								R.id.original}));
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts rows of whichever adapter is attached, so the term comes from the
		// filtered list while searching and from the full list otherwise.
		Intent intent = new Intent(context, GlossarySingle.class);
		if (nowSearch)
			intent.putExtra("glossary", glossaryFilter.get(position));
		else
			intent.putExtra("glossary", glossary.get(position));
		startActivity(intent);
	}

	/**
	 * Adds per-row drawing and a fixed 27-section index ('#' followed by A to Z) for the
	 * fast-scroll list.
	 */
	class MySimpleAdapter extends SimpleAdapter implements SectionIndexer {
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		AlphabetIndexer alphaIndexer;
		Object[] sections;
		HashMap<String, Integer> letters;

		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater(new Bundle()).inflate(
						R.layout.glossary_list, null);
			}

			HashMap<String, Object> data = (HashMap<String, Object>) getItem(position);

			((TextView) convertView.findViewById(R.id.original))
					.setText((String) data.get("original"));

			// The translated line is filled only on French devices and hidden on any other.
			if (context.getResources().getConfiguration().locale.getLanguage()
					.equals("fr"))
				((TextView) convertView.findViewById(R.id.translated))
						.setText((String) data.get("translated"));
			else
				((TextView) convertView.findViewById(R.id.translated))
						.setVisibility(View.GONE);

			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// Starts at the requested section and walks back through earlier sections until one
			// has a matching row, then returns that row. For example, a tap on 'C' (index 3) with
			// no C entries falls back to 'B', then to 'A'.
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {

					// Section 0 is '#', which is matched against entries whose original text
					// starts with any digit from 0 to 9.
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(String
									.valueOf(((HashMap) getItem(j)).get(
											"original").toString().charAt(0)),
									String.valueOf(k)))
								return j;
						}
					} else {
						if (StringMatcher
								.match(String.valueOf(((HashMap) getItem(j))
										.get("original").toString().charAt(0)),
										String.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}
			// No section at or before the requested one matched, so the list jumps to the top.
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Always reports section 0, whatever the position.
			return 0;
		}

		@Override
		public Object[] getSections() {
			// One single-character label per character of mSections, so index i here matches
			// mSections.charAt(i) in getPositionForSection.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

		// '&cd' sets the screen name sent with the app view hit below.
		easyTracker.set("&cd", "Glossary");

		easyTracker.send(MapBuilder.createAppView().build());
	}
}
