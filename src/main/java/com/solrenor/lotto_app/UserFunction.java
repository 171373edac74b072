/*
 * Builds a request address from the server_url resource plus a round key and fetches that round
 * over HTTP. It reads the whole body as UTF-8 text and parses it into a JSONObject.
 */
package com.solrenor.lotto_app;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the results server, whose address is the server_url string, for one round: the key is
 * "now" or a yyyyMMdd key from getTextDate.
 */
public class UserFunction {
	private String url;

	public UserFunction(Context context, String key) {
		url = context.getString(R.string.server_url) + key;
	}

	/**
	 * Returns the round's results, or null when the server can't be reached or answers with an
	 * error status; a body that is not JSON throws JSONException.
	 */
	public JSONObject getLotto() throws JSONException {
		String body;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			try {
				// Checked before getInputStream, which throws for error statuses; any status other
				// than 200, including 404 for an unknown round, gives null.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
				body = out.toString("UTF-8");
			} finally {
				// Runs on every path, the early null included, so the connection is released
				// before any parsing.
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
		return new JSONObject(body);
	}
}
