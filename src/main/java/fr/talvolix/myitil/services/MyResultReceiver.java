package fr.talvolix.myitil.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the results that ClipsDownloader sends back to the screen that started the download.
 */
public class MyResultReceiver extends ResultReceiver {
	private Receiver mReceiver;

	public MyResultReceiver(Handler handler) {
		super(handler);
	}

	public interface Receiver {
		public void onReceiveResult(int resultCode, Bundle resultData);
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mReceiver != null) mReceiver.onReceiveResult(resultCode, resultData);
	}
}
