/*
 * Builds ITILGlossary entries from the bundled English or French glossary XML resource. It uses
 * the same walk as the acronym parser: it finds the text node equal to the language code, then
 * reads each nested dict as one entry until the enclosing dict closes. Inside an entry, the values
 * after "GlossaryOriginal", "GlossaryTranslated" and "GlossaryText" fill the original term, its
 * translation and its description. Errors are printed and the entries gathered so far are
 * returned.
 */
package fr.talvolix.myitil.tools;

import android.content.Context;
import android.content.res.XmlResourceParser;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILGlossary;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseGlossary
{
	/**
	 * Kept on the instance, so repeated calls on one object keep adding entries to the same list.
	 */
	ArrayList<ITILGlossary> glossary = new ArrayList<ITILGlossary>();

	public ArrayList<ITILGlossary> getXmlFromUrl(Context context, boolean english)
	{	
		XmlResourceParser xpp;
		String language;
		
		if (english) { xpp = context.getResources().getXml(R.xml.glossary_en); language = "EN"; }
		else { xpp = context.getResources().getXml(R.xml.glossary_fr); language = "FR"; }	
		
		try
		{
			xpp.next();
			int eventType = xpp.getEventType();		
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.TEXT && xpp.getText().equals(language)) {
					boolean close = true;
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equals("dict")) && close) {
						if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("dict")) {
							ITILGlossary gloss = new ITILGlossary();
							boolean acro = true;
							close = true;
							while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equals("dict"))) {
								
								if (eventType == XmlPullParser.TEXT && xpp.getText().equals("GlossaryOriginal"))	{
									// Three next() calls go from the key text over the key's end
									// tag and the value's start tag to the value text, so this
									// relies on the value element coming right after its key.
									xpp.next(); xpp.next(); xpp.next();
									gloss.setOriginal(xpp.getText());
								}
								else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("GlossaryTranslated")) {
									xpp.next(); xpp.next(); xpp.next();
									gloss.setTranslated(xpp.getText());
								}
								else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("GlossaryText")) {
									xpp.next(); xpp.next(); xpp.next();
									gloss.setDescription(xpp.getText());
								}
								eventType = xpp.next();	
							}

							if (acro) glossary.add(gloss);
						}
						eventType = xpp.next();
						
						// A dict end tag right after an entry closes the language's enclosing
						// dict, which stops the loop over entries.
						if (eventType == XmlPullParser.END_TAG && xpp.getName().equals("dict")) close = false;
					}
					xpp.next();
				}
				eventType = xpp.next();		
			}
		} 
		catch (XmlPullParserException e) { e.printStackTrace(); } 
		catch (IOException e) { e.printStackTrace(); }
		// Reached after both normal completion and a caught exception, so the resource parser is
		// always released.
		xpp.close();
		return glossary;
	}
}
