/*
 * Activity that shows a searchable, alphabetically indexed list of acronyms in English or French.
 * It loads the acronyms through ParseAcronyms, choosing the language from the device locale, and
 * copies them into maps keyed "full" and "short" that feed a custom SimpleAdapter. Typing in the
 * search box rebuilds a filtered copy of those maps and puts a new adapter on the list. The fr and
 * en menu items reload the data in the other language. The text watcher touches the menu items, so
 * it relies on onCreateOptionsMenu having already stored them.
 */
package fr.talvolix.myitil.glossary;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILAcronym;
import fr.talvolix.myitil.tools.IndexableListView;
import fr.talvolix.myitil.tools.ParseAcronyms;
import fr.talvolix.myitil.tools.StringMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acronyms list
 *
 */
public final class Acronyms extends ActionBarActivity {
	Menu menu;
	/**
	 * Display rows built from acronym, one map per entry in the same order, so index i here and in
	 * acronym refer to the same acronym.
	 */
	ArrayList<HashMap<String, String>> acronymlv = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows matching the current search text; filled in step with acronymFilter so the two stay
	 * index-aligned.
	 */
	ArrayList<HashMap<String, String>> acronymlvFilter = new ArrayList<HashMap<String, String>>();
	ArrayList<ITILAcronym> acronymFilter = new ArrayList<ITILAcronym>();
	ArrayList<ITILAcronym> acronym;
	ParseAcronyms pa = new ParseAcronyms();
	IndexableListView myListView;
	private EditText filterText = null;
	
	private MySimpleAdapter adapter = null;
	int textLength = 0;
	/**
	 * True while the English list is loaded; decides which language menu item the search hides and
	 * restores.
	 */
	boolean english = true;
	boolean nowSearch = false;
	MenuItem fr_item,en_item;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glossary_acronyms);
		// A French locale loads the French list (false flag); any other locale loads English.
		if(getApplicationContext().getResources().getConfiguration().locale.getLanguage().equals("fr")){
			acronym = pa.getXmlFromUrl(getApplicationContext(),false);
			english = false;
		}
		else{
			acronym = pa.getXmlFromUrl(getApplicationContext(),true);
		}
		
		for(ITILAcronym ig:acronym){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("full", ig.getFull_acro());
			map.put("short", ig.getShort_acro());
			acronymlv.add(map);
		}
		myListView = (IndexableListView) findViewById(R.id.myListView);
		myListView.setFastScrollEnabled(true);
		adapter=new MySimpleAdapter(getApplicationContext(),
				acronymlv, R.layout.glossary_list, new String[] {
						"full" }, new int[] {
						R.id.original});

		myListView.setAdapter(adapter);
		
		filterText=(EditText)findViewById(R.id.search_box);
	    filterText.addTextChangedListener(filterTextWatcher);
	    ActionBar actionBar = getSupportActionBar();

        // Enabling Up / Back navigation
        actionBar.setDisplayHomeAsUpEnabled(true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the watcher registered in onCreate so it no longer fires once the activity is
		// gone.
		filterText.removeTextChangedListener(filterTextWatcher);
	}
	  
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		// Recomputes the filter from scratch on every change. It keeps rows whose full text or
		// short form starts with the query, ignoring case, and tests an entry only when the query
		// is no longer than its full text. Example: the query "inc" keeps a row with short "INC"
		// or with a full text starting "Incident".
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			textLength = filterText.getText().length();
			acronymlvFilter.clear();
			acronymFilter.clear();
			boolean matchfound=false;
			for(int i=0; i<acronymlv.size(); i++){
				if(textLength<=acronymlv.get(i).get("full").length()){
					if(!"".equalsIgnoreCase(filterText.getText().toString())){
						if (acronymlv.get(i).get("full").toUpperCase().startsWith(filterText.getText().toString().toUpperCase())||acronymlv.get(i).get("short").toUpperCase().startsWith(filterText.getText().toString().toUpperCase())) {
				            acronymlvFilter.add(acronymlv.get(i));
				            acronymFilter.add(acronym.get(i));
				            matchfound=true;
				        } 
					}else
						matchfound=false;
				}
			}
			// An empty box restores the full list and shows the language switch again; any text
			// hides it, so the language cannot be changed during a search.
			if(textLength==0){
				if(english){
		        	fr_item.setVisible(true);
		        }else{
		        	en_item.setVisible(true);
		        }
				nowSearch=false;
				myListView.setAdapter(new MySimpleAdapter(getApplicationContext(),
						acronymlv, R.layout.glossary_list, new String[] {
								"full" }, new int[] {
								R.id.original}));
			}else{		
				if(english){
		        	fr_item.setVisible(false);
		        }else{
		        	en_item.setVisible(false);
		        }
				nowSearch=true;
				myListView.setAdapter(new MySimpleAdapter(getApplicationContext(),
						acronymlvFilter, R.layout.glossary_list, new String[] {
								"full" }, new int[] {
								R.id.original}));
			}
		}
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_acronyms, menu);
        
        fr_item = menu.findItem(R.id.fr);
        en_item = menu.findItem(R.id.en);
        // Outside a French locale both language items start hidden.
        if(!getApplicationContext().getResources().getConfiguration().locale.getLanguage().equals("fr")){
        	fr_item.setVisible(false);
        	en_item.setVisible(false);
        }
        this.menu=menu;
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			//Back
			case android.R.id.home:
				finish();
				break;
			case R.id.glossary:
				finish();
				break;
			case R.id.fr:
				// Reloads the French list and refills acronymlv in place, so the filter watcher
				// works on the new language. The list then shows every row, and the menu offers
				// English instead.
				acronym = new ParseAcronyms().getXmlFromUrl(getApplicationContext(),false);
				acronymlv.clear();
				for(ITILAcronym ig:acronym){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("full", ig.getFull_acro());
					map.put("short", ig.getShort_acro());
					acronymlv.add(map);
				}
				myListView.setAdapter(new MySimpleAdapter(getApplicationContext(),
						acronymlv, R.layout.glossary_list, new String[] {
								"full" }, new int[] {
								R.id.original}));
				fr_item.setVisible(false);
				en_item.setVisible(true);
				english=false;
				break;
			case R.id.en:
				// Mirror of the French case, loading the English list.
				acronym = new ParseAcronyms().getXmlFromUrl(getApplicationContext(),true);
				acronymlv.clear();
				for(ITILAcronym ig:acronym){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("full", ig.getFull_acro());
					map.put("short", ig.getShort_acro());
					acronymlv.add(map);
				}
				myListView.setAdapter(new MySimpleAdapter(getApplicationContext(),
						acronymlv, R.layout.glossary_list, new String[] {
								"full" }, new int[] {
								R.id.original}));
				fr_item.setVisible(true);
				en_item.setVisible(false);
				english=true;
				break;
			default:break;
		}
		return true;
	}
	class MySimpleAdapter extends SimpleAdapter implements SectionIndexer {

        /**
         * Section labels: index 0 is '#' for entries starting with a digit, then 1 to 26 for A to
         * Z.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		AlphabetIndexer alphaIndexer;
		HashMap<String,Integer> letters;
		Object[] sections;
        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }
        /**
         * Binds both columns itself: "full" into R.id.original and "short" into R.id.translated.
         * It reuses convertView when the list passes one back, while the from/to arrays given to
         * the constructor map only "full".
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.glossary_list, null);
            }
            HashMap<String, Object> data = (HashMap<String, Object>) getItem(position);
            TextView m_title = (TextView) convertView.findViewById(R.id.original);
            m_title.setText((String) data.get("full"));
            TextView m_short = (TextView) convertView.findViewById(R.id.translated);
            m_short.setText((String) data.get("short"));
            return convertView;
        }




		/**
		 * Walks back from the requested section to earlier ones until some row's short form has a
		 * first character that StringMatcher.match pairs with that section's letter, or with a
		 * digit 0-9 for section 0, and returns the first such row. Example: for section 3 ('C')
		 * with no C entries, it tries 'B', then 'A', then '#'. It returns 0 if nothing matches. A
		 * row with an empty short form makes charAt(0) throw.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = section; i >= 0; i--) {
	               for (int j = 0; j < getCount(); j++) {
	                    if (i == 0) {
	                        // For numeric section
	                         for (int k = 0; k <= 9; k++) {
	                        	 if (StringMatcher.match(String.valueOf(((HashMap<String, String>) getItem(j)).get("short").toString().charAt(0)), String.valueOf(k)))
		                         	return j;
	                         }
	                    } else {
	                         if (StringMatcher.match(String.valueOf(((HashMap<String, String>) getItem(j)).get("short").toString().charAt(0)), String.valueOf(mSections.charAt(i))))
	                              return j;
	                    }
	               }
			}
			return 0;
		}
		@Override
		public int getSectionForPosition(int position) {
			// Every position reports section 0, the '#' section.
			return 0;
		}

		@Override
		public Object[] getSections() {
            // Returns one single-character string per letter of mSections, 27 in all.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                 sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
		}
	}
	@Override
	public void onStart() {
	  super.onStart();
	  // Starts EasyTracker tracking for this activity; paired with activityStop in onStop.
	  EasyTracker.getInstance(this).activityStart(this); 
	}
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this); 
	}
}
