/*
 * Reads the bundled English or French acronym XML resource into ITILAcronym objects. The stream is
 * scanned for a text node equal to the language code ("EN" or "FR"). Each dict after it is read as
 * one acronym, taking the values that follow its "AcronymFull" and "AcronymShort" keys, until the
 * enclosing dict closes. Parse errors are printed and whatever was collected is returned.
 */
package fr.talvolix.myitil.tools;

import android.content.Context;
import android.content.res.XmlResourceParser;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILAcronym;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseAcronyms
{
	/**
	 * Lives on the instance, so a second getXmlFromUrl call on the same object appends to the
	 * first call's results.
	 */
	ArrayList<ITILAcronym> acronyms = new ArrayList<ITILAcronym>();

	public ArrayList<ITILAcronym> getXmlFromUrl(Context context, boolean english)
	{	
		XmlResourceParser xpp;
		String language;
		
		if (english) { xpp = context.getResources().getXml(R.xml.acronyms_en); language = "EN"; }
		else { xpp = context.getResources().getXml(R.xml.acronyms_fr); language = "FR"; }	
		
		try
		{
			xpp.next();
			int eventType = xpp.getEventType();		
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.TEXT && xpp.getText().equals(language)) {
					boolean close = true;
					// close becomes false when the event just after a finished acronym is itself a
					// dict end tag; that is how the end of the language's enclosing dict is found.
					while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equals("dict")) && close) {
						if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("dict")) {
							ITILAcronym acronym = new ITILAcronym();
							boolean acro = true;
							close = true;
							while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equals("dict"))) {
								
								if (eventType == XmlPullParser.TEXT && xpp.getText().equals("AcronymFull"))	{
									// Three next() calls step from the key text past its end tag
									// and the value's start tag onto the value text, so the value
									// element must follow the key directly.
									xpp.next(); xpp.next(); xpp.next();
									acronym.setFull_acro(xpp.getText());
								}
								else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("AcronymShort")) {
									xpp.next(); xpp.next(); xpp.next();
									acronym.setShort_acro(xpp.getText());
								}
								eventType = xpp.next();	
							}

							if (acro) acronyms.add(acronym);
						}
						eventType = xpp.next();
						
						if (eventType == XmlPullParser.END_TAG && xpp.getName().equals("dict")) close = false;
					}
					xpp.next();
				}
				eventType = xpp.next();		
			}
		} 
		catch (XmlPullParserException e) { e.printStackTrace(); } 
		catch (IOException e) { e.printStackTrace(); }
		xpp.close();
		return acronyms;
	}
}
