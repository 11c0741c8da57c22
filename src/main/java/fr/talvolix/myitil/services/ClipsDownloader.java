/*
 * Background service that downloads one video clip over HTTP, picking the French or English file
 * from the "language" extra, and saves it in app-private storage under the clip name. The result
 * goes back through the ResultReceiver passed as "receiverTag". The bundle is sent whether or not
 * the download worked, and its "ok" flag tells which. IntentService handles queued intents one at
 * a time on its worker thread.
 */
package fr.talvolix.myitil.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ClipsDownloader extends IntentService
{
	public ClipsDownloader()
	{
		super("ClipsDownloader");
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		String language = intent.getStringExtra("language");
		String clipName = intent.getStringExtra("clipName");
		int clipNumber = intent.getIntExtra("clipNumber", -1);
		boolean ok = true;
		
		try	{
			URL url;
			// Only "fr" selects the FR file; every other value, "en" included, gets the EN file.
			if (language.equals("fr"))
				url = new URL("http://www.clipserver.example/app/android/"+ clipName +"FR-android-phone.mp4");
			else url = new URL("http://www.clipserver.example/app/android/" + clipName +"EN-android-phone.mp4");
			
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			// Reads byte by byte into a growable ByteArrayBuffer, so the whole clip sits in memory
			// before any of it is written. The stream is closed even when a read fails.
			try { while ((current = bis.read()) != -1) { baf.append((byte) current); } }
			finally { bis.close(); }
			
			// MODE_PRIVATE replaces any existing file of the same name, so a downloaded clip
			// overwrites the earlier copy.
			FileOutputStream fos = getApplicationContext().openFileOutput(clipName, MODE_PRIVATE);
			try { fos.write(baf.toByteArray()); }
			finally { fos.close(); }
		}
		catch (IOException e) { ok = false; e.printStackTrace(); }
		
		// Reached after success and after an IOException alike. clipNumber is -1 when the intent
		// carried none.
		ResultReceiver rec = intent.getParcelableExtra("receiverTag");
		Bundle b = new Bundle();
		b.putInt("clipNumber", clipNumber);
		b.putBoolean("ok", ok);
		// Handed back so that the caller saves this clip's version once it is downloaded
		b.putString("clipName", clipName);
		b.putInt("clipVersion", intent.getIntExtra("clipVersion", 0));
		rec.send(0, b);
	}
}
