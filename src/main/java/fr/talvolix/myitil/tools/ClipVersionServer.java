/*
 * Fetches clip ids and version numbers as XML from a web service and turns them into ITILClip
 * objects. With a null id, the list endpoint is asked for every clip of the locale; otherwise the
 * single-clip endpoint is asked for that id. A pull parser makes each clip element into one
 * ITILClip, taking the name from its id child and the version from its version child. Any
 * exception is printed and the clips parsed so far are returned, so callers get a possibly empty
 * list instead of an error.
 */
package fr.talvolix.myitil.tools;

import android.content.Context;

import fr.talvolix.myitil.classes.ITILClip;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClipVersionServer {
	
	public ArrayList<ITILClip> getClipsVersionFromServer(Context context, String id, String language) {
		ArrayList<ITILClip> clipList = new ArrayList<ITILClip>();
		ITILClip clip;
		
		String lang = "EN";
		// Only "fr" maps to the FR locale; any other language asks for EN.
		if (language.equals("fr")) lang = "FR";
		
		String urlWebservice;
		
		if (id == null) urlWebservice = "http://clipserver.example/appV2/clips.php?locale=" + lang;
		else urlWebservice = "http://clipserver.example/appV2/clip.php?locale=" + lang + "&clipID=" + id;
		
		try {
			URL url = new URL(urlWebservice);
			URLConnection conn = url.openConnection();
			
			HttpURLConnection httpConn = (HttpURLConnection)conn;
			httpConn.setDoInput(true);
			httpConn.setRequestProperty("charset", "utf-8");
			
			InputStream in = httpConn.getInputStream();
			
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new InputStreamReader(in));
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					if(xpp.getName().equals("clip")) {
						clip = new ITILClip();
						// Walks the children of one clip element until that clip's closing tag.
						// After a version or id start tag, next() moves onto its text, so
						// <version>3</version> sets version 3.
						while (eventType != XmlPullParser.END_TAG || !xpp.getName().equals("clip")) {	
							if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("version"))
							{
								eventType = xpp.next();
								// A non-numeric version throws here, and the outer catch then ends
								// the whole parse.
								clip.setVersion(Integer.parseInt(xpp.getText()));
							}
							else if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("id"))
							{
								eventType = xpp.next();
								clip.setName(xpp.getText());
							}
							eventType = xpp.next();		
						}
						clipList.add(clip);
					}
				}
				eventType = xpp.next();	
			}
			in.close();
			httpConn.disconnect();
		} 
		catch (Exception e) { e.printStackTrace(); } 
		return clipList;
	}	
}
