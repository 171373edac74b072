/*
 * Shows the results of one lottery round in a fragment. A spinner lists the 24 most recent
 * half-month rounds, and each selection starts a networkTask that downloads that round as JSON and
 * writes its numbers into 173 TextViews. onCreateView binds every view through setTextView, fills
 * the spinner with setSpinner, then listens for selections. getTextDate and setSpinner walk the
 * same half-month slots backwards from today, so spinner position i and the key getTextDate(i)
 * name the same slot. The latest feed is kept in the static myJSON, and textdate holds the key of
 * the current selection, so refresh can repeat it and a later selection with the same key skips a
 * fetch.
 */
package com.solrenor.lotto_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here runs on the UI thread except networkTask.doInBackground, which touches only
 * myJSON, getActivity and UserFunction. View fields are therefore read and written from one
 * thread.
 */
public class Page1_Fragment extends Fragment {
	public static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Single-value result views, bound by setTextView and written in fixed order by onPostExecute:
	 * one first prize, one last2, four last3, two firstprizespecial and five second-prize fields.
	 */
	TextView firstPrize, last2, last3show1, last3show2, last3show3,
			last3show4, firstprizespecialshow1, firstprizespecialshow2,
			secondprizeshow1, secondprizeshow2, secondprizeshow3,
			secondprizeshow4, secondprizeshow5;
	/**
	 * Sizes must equal the number of prize ids bound in setTextView.
	 */
	TextView[] thirdprizeArray = new TextView[10];
	TextView[] fourthprizeArray = new TextView[50];
	TextView[] fifthprizeArray = new TextView[100];
	/**
	 * Holds the 24 round labels built by setSpinner; getTextDate turns its positions into fetch
	 * keys.
	 */
	Spinner spinner;
	/**
	 * Last feed returned by UserFunction.getLotto, or null after a JSONException; being static, it
	 * is shared by every instance of this fragment and outlives the view being rebuilt.
	 */
	static JSONObject myJSON;
	boolean loaded = false;
	/**
	 * Key of the round currently selected, built as year, two-digit month and "01" or "16", for
	 * example "20140316". refresh refetches it, and the spinner listener compares new selections
	 * against it.
	 */
	String textdate;
	/**
	 * The view passed to refresh; it stays null until refresh is first called, and its animation
	 * is cleared whenever a later task finishes.
	 */
	View refreshbutton;

	/**
	 * Builds a localized label for the round that contains today from the round, month and year
	 * strings, picking the draw day by the calendar rules below.
	 */
	private String getDate() {

		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		// Day of month from 1 to 31; month is shifted to 1-based so the tests below read as
		// calendar months.
		int date = d.getDate();
		int month = c.get(Calendar.MONTH) + 1, year = c.get(Calendar.YEAR);

		// years are shown in the Buddhist era (Gregorian year + 543)
		String answer = "";
		// From 30 December to 15 January the label names the 30 December round, and the year shown
		// is year + 542, one less than in the other branches; on 10 January 2014 it reads 2556.
		if ((month == 12 && date >= 30) || (month == 1 && date <= 15)) {
			answer = getResources().getString(R.string.round) + " 30 "
					+ getResources().getString(R.string.month12) + " "
					+ getResources().getString(R.string.year) + (year + 542);
		} else if (month == 5) {
			// May has its own draw days: on 1 May the label still names the 16 April round, days 2
			// to 15 name 2 May, and days 16 onwards name 16 May.
			if (date == 1) {
				answer = getResources().getString(R.string.round) + " 16 "
						+ getResources().getString(R.string.month4) + " "
						+ getResources().getString(R.string.year) + (year + 543);
			} else {
				if (date <= 15) {
					answer = getResources().getString(R.string.round) + " 2 "
							+ getResources().getString(R.string.month5) + " "
							+ getResources().getString(R.string.year)
							+ (year + 543);
				} else {
					answer = getResources().getString(R.string.round) + " 16 "
							+ getResources().getString(R.string.month5) + " "
							+ getResources().getString(R.string.year)
							+ (year + 543);
				}
			}
		} else {

			// Other months use the 1st or the 16th: (date / 16) * 15 + 1 gives 1 for days 1 to 15
			// and 16 for days 16 to 31, e.g. day 20 gives 1 * 15 + 1 = 16. January reaches this
			// switch only with day 16 or later, and December only with day 29 or earlier, because
			// the first branch takes the rest.
			switch (month) {
			case 1:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month1) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 2:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month2) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 3:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month3) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 4:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month4) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 5:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month5) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 6:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month6) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 7:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month7) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 8:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month8) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 9:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month9) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 10:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month10) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 11:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month11) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			case 12:
				answer = getResources().getString(R.string.round) + " "
						+ (((date / 16) * 15) + 1) + " "
						+ getResources().getString(R.string.month12) + " "
						+ getResources().getString(R.string.year) + (year + 543);
				break;
			}
		}
		return answer;

	}

	/**
	 * Looks up the spinner and every result TextView in rootView and stores them in the fields. It
	 * must run before setSpinner, which is handed the spinner field, and before any networkTask
	 * finishes, because onPostExecute writes to these views. Array slot k gets the view whose id
	 * ends in k + 1.
	 */
	public void setTextView(View rootView) {
		spinner = (Spinner) rootView.findViewById(R.id.spinner1);
		firstPrize = (TextView) rootView.findViewById(R.id.firstprizeshow);
		last2 = (TextView) rootView.findViewById(R.id.last2show);
		last3show1 = (TextView) rootView.findViewById(R.id.last3show1);
		last3show2 = (TextView) rootView.findViewById(R.id.last3show2);
		last3show3 = (TextView) rootView.findViewById(R.id.last3show3);
		last3show4 = (TextView) rootView.findViewById(R.id.last3show4);
		firstprizespecialshow1 = (TextView) rootView
				.findViewById(R.id.firstprizespecialshow1);
		firstprizespecialshow2 = (TextView) rootView
				.findViewById(R.id.firstprizespecialshow2);
		secondprizeshow1 = (TextView) rootView
				.findViewById(R.id.secondprizeshow1);
		secondprizeshow2 = (TextView) rootView
				.findViewById(R.id.secondprizeshow2);
		secondprizeshow3 = (TextView) rootView
				.findViewById(R.id.secondprizeshow3);
		secondprizeshow4 = (TextView) rootView
				.findViewById(R.id.secondprizeshow4);
		secondprizeshow5 = (TextView) rootView
				.findViewById(R.id.secondprizeshow5);
		// Third-prize views fill slots 0 to 9 in id order, matching the order of the "300" array
		// read in onPostExecute.
		thirdprizeArray[0] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow1);
		thirdprizeArray[1] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow2);
		thirdprizeArray[2] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow3);
		thirdprizeArray[3] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow4);
		thirdprizeArray[4] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow5);
		thirdprizeArray[5] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow6);
		thirdprizeArray[6] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow7);
		thirdprizeArray[7] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow8);
		thirdprizeArray[8] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow9);
		thirdprizeArray[9] = (TextView) rootView
				.findViewById(R.id.thirdprizeshow10);
		// Fourth-prize views fill slots 0 to 49, paired by index with the "400" array.
		fourthprizeArray[0] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow1);
		fourthprizeArray[1] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow2);
		fourthprizeArray[2] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow3);
		fourthprizeArray[3] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow4);
		fourthprizeArray[4] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow5);
		fourthprizeArray[5] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow6);
		fourthprizeArray[6] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow7);
		fourthprizeArray[7] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow8);
		fourthprizeArray[8] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow9);
		fourthprizeArray[9] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow10);
		fourthprizeArray[10] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow11);
		fourthprizeArray[11] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow12);
		fourthprizeArray[12] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow13);
		fourthprizeArray[13] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow14);
		fourthprizeArray[14] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow15);
		fourthprizeArray[15] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow16);
		fourthprizeArray[16] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow17);
		fourthprizeArray[17] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow18);
		fourthprizeArray[18] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow19);
		fourthprizeArray[19] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow20);
		fourthprizeArray[20] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow21);
		fourthprizeArray[21] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow22);
		fourthprizeArray[22] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow23);
		fourthprizeArray[23] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow24);
		fourthprizeArray[24] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow25);
		fourthprizeArray[25] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow26);
		fourthprizeArray[26] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow27);
		fourthprizeArray[27] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow28);
		fourthprizeArray[28] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow29);
		fourthprizeArray[29] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow30);
		fourthprizeArray[30] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow31);
		fourthprizeArray[31] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow32);
		fourthprizeArray[32] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow33);
		fourthprizeArray[33] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow34);
		fourthprizeArray[34] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow35);
		fourthprizeArray[35] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow36);
		fourthprizeArray[36] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow37);
		fourthprizeArray[37] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow38);
		fourthprizeArray[38] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow39);
		fourthprizeArray[39] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow40);
		fourthprizeArray[40] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow41);
		fourthprizeArray[41] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow42);
		fourthprizeArray[42] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow43);
		fourthprizeArray[43] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow44);
		fourthprizeArray[44] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow45);
		fourthprizeArray[45] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow46);
		fourthprizeArray[46] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow47);
		fourthprizeArray[47] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow48);
		fourthprizeArray[48] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow49);
		fourthprizeArray[49] = (TextView) rootView
				.findViewById(R.id.fourthprizeshow50);
		// Fifth-prize views fill slots 0 to 99, paired by index with the "500" array.
		fifthprizeArray[0] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow1);
		fifthprizeArray[1] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow2);
		fifthprizeArray[2] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow3);
		fifthprizeArray[3] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow4);
		fifthprizeArray[4] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow5);
		fifthprizeArray[5] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow6);
		fifthprizeArray[6] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow7);
		fifthprizeArray[7] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow8);
		fifthprizeArray[8] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow9);
		fifthprizeArray[9] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow10);
		fifthprizeArray[10] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow11);
		fifthprizeArray[11] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow12);
		fifthprizeArray[12] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow13);
		fifthprizeArray[13] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow14);
		fifthprizeArray[14] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow15);
		fifthprizeArray[15] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow16);
		fifthprizeArray[16] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow17);
		fifthprizeArray[17] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow18);
		fifthprizeArray[18] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow19);
		fifthprizeArray[19] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow20);
		fifthprizeArray[20] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow21);
		fifthprizeArray[21] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow22);
		fifthprizeArray[22] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow23);
		fifthprizeArray[23] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow24);
		fifthprizeArray[24] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow25);
		fifthprizeArray[25] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow26);
		fifthprizeArray[26] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow27);
		fifthprizeArray[27] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow28);
		fifthprizeArray[28] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow29);
		fifthprizeArray[29] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow30);
		fifthprizeArray[30] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow31);
		fifthprizeArray[31] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow32);
		fifthprizeArray[32] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow33);
		fifthprizeArray[33] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow34);
		fifthprizeArray[34] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow35);
		fifthprizeArray[35] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow36);
		fifthprizeArray[36] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow37);
		fifthprizeArray[37] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow38);
		fifthprizeArray[38] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow39);
		fifthprizeArray[39] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow40);
		fifthprizeArray[40] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow41);
		fifthprizeArray[41] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow42);
		fifthprizeArray[42] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow43);
		fifthprizeArray[43] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow44);
		fifthprizeArray[44] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow45);
		fifthprizeArray[45] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow46);
		fifthprizeArray[46] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow47);
		fifthprizeArray[47] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow48);
		fifthprizeArray[48] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow49);
		fifthprizeArray[49] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow50);
		fifthprizeArray[50] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow51);
		fifthprizeArray[51] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow52);
		fifthprizeArray[52] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow53);
		fifthprizeArray[53] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow54);
		fifthprizeArray[54] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow55);
		fifthprizeArray[55] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow56);
		fifthprizeArray[56] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow57);
		fifthprizeArray[57] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow58);
		fifthprizeArray[58] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow59);
		fifthprizeArray[59] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow60);
		fifthprizeArray[60] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow61);
		fifthprizeArray[61] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow62);
		fifthprizeArray[62] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow63);
		fifthprizeArray[63] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow64);
		fifthprizeArray[64] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow65);
		fifthprizeArray[65] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow66);
		fifthprizeArray[66] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow67);
		fifthprizeArray[67] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow68);
		fifthprizeArray[68] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow69);
		fifthprizeArray[69] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow70);
		fifthprizeArray[70] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow71);
		fifthprizeArray[71] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow72);
		fifthprizeArray[72] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow73);
		fifthprizeArray[73] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow74);
		fifthprizeArray[74] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow75);
		fifthprizeArray[75] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow76);
		fifthprizeArray[76] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow77);
		fifthprizeArray[77] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow78);
		fifthprizeArray[78] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow79);
		fifthprizeArray[79] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow80);
		fifthprizeArray[80] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow81);
		fifthprizeArray[81] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow82);
		fifthprizeArray[82] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow83);
		fifthprizeArray[83] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow84);
		fifthprizeArray[84] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow85);
		fifthprizeArray[85] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow86);
		fifthprizeArray[86] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow87);
		fifthprizeArray[87] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow88);
		fifthprizeArray[88] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow89);
		fifthprizeArray[89] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow90);
		fifthprizeArray[90] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow91);
		fifthprizeArray[91] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow92);
		fifthprizeArray[92] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow93);
		fifthprizeArray[93] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow94);
		fifthprizeArray[94] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow95);
		fifthprizeArray[95] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow96);
		fifthprizeArray[96] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow97);
		fifthprizeArray[97] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow98);
		fifthprizeArray[98] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow99);
		fifthprizeArray[99] = (TextView) rootView
				.findViewById(R.id.fifthprizeshow100);

	}

	/**
	 * Inflates fragment1 without attaching it to container, since the framework adds the returned
	 * view itself, then binds the views, fills the spinner and wires each selection to a
	 * networkTask.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Retaining the instance keeps textdate and refreshbutton across configuration changes,
		// while the view fields are rebound to the newly inflated layout on the next lines.
		setRetainInstance(true);
		final View rootView = inflater.inflate(R.layout.fragment1, container,
				false);
		setTextView(rootView);

		// The spinner field is set only by setTextView on the line above, so these two calls must
		// stay in this order.
		setSpinner(spinner);
		// Seeds textdate with the newest slot's key before the listener exists, so the first
		// comparison has a baseline and refresh has a key even before any selection is reported.
		textdate = getTextDate(0);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Turns the picked position into its key; position 5 on 5 March 2014 gives
				// "20131216", as traced in getTextDate.
				String date = getTextDate(pos);
				// Position 0 always fetches and passes "now" instead of a dated key.
				if (pos == 0) {
					new networkTask().execute("fetch", "now");
				} else {
					// Other positions fetch only when their key differs from textdate, so picking
					// the round already shown starts no task.
					if (!(date.equals(textdate))) {
						new networkTask().execute("fetch", date);
					}
				}
				// Stored even for position 0, so a later refresh sends the dated key rather than
				// "now".
				textdate = date;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return rootView;

	}

	/**
	 * Refetches the round in textdate and remembers menu so onPostExecute can stop its animation.
	 * The assignment after execute is still seen, because onPostExecute runs later on the UI
	 * thread, after this method has returned.
	 */
	public void refresh(View menu) {
		new networkTask().execute("fetch", textdate);
		refreshbutton = menu;
	}

	/**
	 * Returns the fetch key for spinner position i by stepping i half-month slots back from the
	 * slot that contains today, wrapping from slot 0 to slot 23 of the previous year. For i = 5 on
	 * 5 March 2014 the start slot is 4; the walk goes 3, 2, 1, 0, then 23 with year 2013, giving
	 * "2013" + "12" + "16" = "20131216".
	 */
	private String getTextDate(int i) {
		// Slot k covers month k / 2 + 1; even slots map to day "01" and odd slots to "16", and
		// both arrays are indexed by the same slot.
		String[] datearray = new String[] { "01", "16", "01", "16", "01", "16",
				"01", "16", "01", "16", "01", "16", "01", "16", "01", "16",
				"01", "16", "01", "16", "01", "16", "01", "16" };
		String montharray[] = new String[] { "01", "01", "02", "02", "03",
				"03", "04", "04", "05", "05", "06", "06", "07", "07", "08",
				"08", "09", "09", "10", "10", "11", "11", "12", "12" };

		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		int date = d.getDate();
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		int count = 0;
		// Today's slot, two per month with the second starting on day 16; 20 March (month 2) gives
		// 2 * 2 + 1 = 5.
		int index = date < 16 ? month * 2 : (month * 2) + 1;
		// Exits only through the return, so i is expected to be a spinner position, 0 or more.
		while (true) {
			if (count == i) {
				return Integer.toString(year) + montharray[index]
						+ datearray[index];
			}
			// Leaving slot 0 wraps to slot 23 and moves to the previous year, so the year in the
			// key belongs to the slot returned.
			if (index == 0) {
				index = 23;
				year--;
			} else {
				index--;
			}
			count++;
		}
	}

	/**
	 * Fills spinner with 24 localized labels, newest round first, walking the same slots as
	 * getTextDate so that label positions and key positions agree. Slot 0 is labelled as the 30
	 * December round, so the year is lowered on reaching it, and that slot and every slot after it
	 * carry the previous year.
	 */
	private void setSpinner(Spinner spinner) {
		// Draw day shown per slot: slot 0 is the 30th, slot 8 (May) the 2nd, matching getDate, and
		// otherwise even slots show the 1st and odd slots the 16th.
		String[] datearray = new String[] { "30", "16", "1", "16", "1", "16",
				"1", "16", "2", "16", "1", "16", "1", "16", "1", "16", "1",
				"16", "1", "16", "1", "16", "1", "16" };
		// Month name per slot; slot 0 names December to go with day 30, which leaves slot 1 as the
		// only January entry.
		String montharray[] = new String[] {
				getResources().getString(R.string.month12),
				getResources().getString(R.string.month1),
				getResources().getString(R.string.month2),
				getResources().getString(R.string.month2),
				getResources().getString(R.string.month3),
				getResources().getString(R.string.month3),
				getResources().getString(R.string.month4),
				getResources().getString(R.string.month4),
				getResources().getString(R.string.month5),
				getResources().getString(R.string.month5),
				getResources().getString(R.string.month6),
				getResources().getString(R.string.month6),
				getResources().getString(R.string.month7),
				getResources().getString(R.string.month7),
				getResources().getString(R.string.month8),
				getResources().getString(R.string.month8),
				getResources().getString(R.string.month9),
				getResources().getString(R.string.month9),
				getResources().getString(R.string.month10),
				getResources().getString(R.string.month10),
				getResources().getString(R.string.month11),
				getResources().getString(R.string.month11),
				getResources().getString(R.string.month12),
				getResources().getString(R.string.month12) };

		// The two-argument ArrayAdapter starts with an empty modifiable list, so add below can
		// grow it; spinner_text styles the closed spinner, and the dropdown uses the platform item
		// layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		int date = d.getDate();
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);

		// walk back through the last 24 draw rounds, newest first
		int index = date < 16 ? month * 2 : (month * 2) + 1;
		// Stops after exactly 24 labels, one year of half-month rounds. On 20 March 2014 it starts
		// at slot 5 with round 16 of month3, year 2557, runs down to slot 0, wraps, and ends at
		// slot 6 of the previous year.
		while (adapter.getCount() != 24) {
			// Lowered before adding, so slot 0 and each later slot carry the previous year, e.g.
			// 2013 + 543 = 2556 for the 30 December label when starting in March 2014.
			if (index == 0) {
				year--;
			}
			adapter.add(getResources().getString(R.string.round) + " "
					+ datearray[index] + " " + montharray[index] + " "
					+ getResources().getString(R.string.year) + " "
					+ (year + 543));
			if (index == 0) {
				index = 23;
			} else
				index--;

		}
		spinner.setAdapter(adapter);
	}

	/**
	 * Downloads one round on a background thread and fills the views on the UI thread. Its
	 * parameters are an action and a key; the calls in this class pass "fetch" and either "now" or
	 * a getTextDate key. A new instance is created for each fetch, since an AsyncTask runs only
	 * once.
	 */
	class networkTask extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Created when the task is constructed, so the fragment must be attached to an activity at
		 * that moment. It is shown in onPreExecute and dismissed in onPostExecute on both the
		 * success and the failure path.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Loading");
			progressDialog.setTitle("Loading");
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			UserFunction userfunc;
			// The cached myJSON is returned only for an action other than "fetch"; with "fetch" a
			// download runs even when a feed is cached.
			if (Page1_Fragment.myJSON != null && !urls[0].equals("fetch"))
				return myJSON;
			else {
				// UserFunction receives the activity and the key, with "now" passed through
				// unchanged.
				if (urls[1].equals("now")) {
					userfunc = new UserFunction(getActivity(), "now");
				} else {
					userfunc = new UserFunction(getActivity(), urls[1]);
				}

				try {
					// Whatever getLotto returns, null included, is stored in the static cache
					// before being handed to onPostExecute, so myJSON follows the latest completed
					// download.
					Page1_Fragment.myJSON = userfunc.getLotto();
					return Page1_Fragment.myJSON;
				} catch (JSONException e) {
					// Only JSONException is caught here; clearing the cache also means a later
					// call with a non-"fetch" action would download again.
					e.printStackTrace();
					Page1_Fragment.myJSON = null;
				}

			}
			// Reached only after a JSONException, which clears myJSON: null makes onPostExecute
			// show the connection alert.
			return Page1_Fragment.myJSON;
		}

		/**
		 * Runs on the UI thread with the value from doInBackground; the view fields it writes must
		 * already be bound by setTextView to the current layout.
		 */
		@Override
		protected void onPostExecute(JSONObject feed) {
			// Field counts: "700" needs at least 4 entries, "200" 5, "300" 10, "400" 50 and "500"
			// 100. A missing key or short array throws JSONException midway, leaving earlier
			// fields with the new round and later ones with the old text; the feed is then
			// dropped and the alert below shows.
			if (feed != null) {
				try {
					JSONArray array;
					// Scalar keys map straight to views: "100" to firstPrize, "800" to last2, and
					// "103" and "104" to the two firstprizespecial views.
					firstPrize.setText(feed.getString("100"));
					last2.setText(feed.getString("800"));
					// Arrays are read by position, with entry k going to the k-th view of its
					// group; entries beyond that group's view count are never read.
					array = feed.getJSONArray("700");
					last3show1.setText(array.getString(0));
					last3show2.setText(array.getString(1));
					last3show3.setText(array.getString(2));
					last3show4.setText(array.getString(3));
					firstprizespecialshow1.setText(feed.getString("103"));
					firstprizespecialshow2.setText(feed.getString("104"));
					array = feed.getJSONArray("200");
					secondprizeshow1.setText(array.getString(0));
					secondprizeshow2.setText(array.getString(1));
					secondprizeshow3.setText(array.getString(2));
					secondprizeshow4.setText(array.getString(3));
					secondprizeshow5.setText(array.getString(4));
					array = feed.getJSONArray("300");
					for (int i = 0; i < thirdprizeArray.length; i++)
						thirdprizeArray[i].setText(array.getString(i));
					array = feed.getJSONArray("400");
					for (int i = 0; i < fourthprizeArray.length; i++)
						fourthprizeArray[i].setText(array.getString(i));
					array = feed.getJSONArray("500");
					for (int i = 0; i < fifthprizeArray.length; i++) {
						fifthprizeArray[i].setText(array.getString(i));
					}
					// Closed here only when every field was written; otherwise the failure branch
					// below closes it.
					progressDialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					feed = null;
				}
			}
			if (feed == null) {
				// A null result, from a failed fetch or a feed dropped above, takes this branch;
				// the progress dialog closes before the alert appears.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage("No internet Connection\n Press refresh to try again")
						.setTitle("Alert");
				AlertDialog dialog = builder.create();
				// The alert closes on a touch outside it, and reloading is left to refresh.
				dialog.setCanceledOnTouchOutside(true);
				progressDialog.dismiss();
				dialog.show();
			}

			// Runs on success and on failure, so the refresh animation stops either way.
			// refreshbutton stays set after the first refresh, so fetches started from the spinner
			// clear it too.
			if (refreshbutton != null)
				refreshbutton.clearAnimation();
		}
	}
}
