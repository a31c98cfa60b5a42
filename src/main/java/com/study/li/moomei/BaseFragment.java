/*
 * Base for framework fragments that, once created, hold the MoomeiApplication and a
 * FragmentMessageHandler. That handler routes each message it receives to onMessage, a no-op that
 * subclasses may override.
 */
package com.study.li.moomei;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class BaseFragment extends Fragment {
	public MoomeiApplication application;
	private Handler handler;

	/**
	 * Null until onCreate has run, since the handler is built there.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void onMessage(Message message) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MoomeiApplication) getActivity().getApplication();
		handler = new FragmentMessageHandler(this, getActivity());
	}
}
