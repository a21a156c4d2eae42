/*
 * Shared static helpers: the app version, locale switching from the stored language code, colour
 * strings, the fixed list of learning categories and a pronunciation score. The score chain runs
 * getStarForSimilarString, then similarity, then editDistance, turning two strings into a rating
 * from 0 to 5. Failures are passed to handleException, which only prints them, so callers carry on
 * with whatever value they already hold.
 */
package mng.com.pronounciation.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import mng.com.pronounciation.entity.MyMenuItem;

public class Utility {
	
	/**
	 * Returns null if the package lookup fails.
	 */
	public static String getAppVersion(Context context) {
		String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ex) {
        	handleException(ex);
        }
		return versionName;
	}
	public static boolean isNullOrEmpty(String str){
		if (str == null || str.length() == 0)
			return true;
		return false;
	}

	/*
	* Loads localization.
	* */
	public static void updateAppLanguage(Context context){
		// Reads the code saved by AppCache, so setAppLanguage must run before this for a change to
		// take effect.
		int language = AppCache.getAppLanguage(context);
		Resources res = context.getResources();

		DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();
		String localeString = getLanguageCodeString(language);
		Locale locale = new Locale(localeString);
		conf.locale = locale;
		// Applies the locale to this Context's resources only; strings already shown are not
		// refreshed by this call.
		res.updateConfiguration(conf, dm);
	}


	/**
	 * Only 1 maps to Vietnamese; any other value, including the unset -1, gives English.
	 */
	public static String getLanguageCodeString(int language){
		if(language==1)
			return "vi";
		return "en";
	}
	
	public static String getRandomColor(){
		Random randomGenerator = new Random();
		// nextInt(12) gives 0 to 11, so randomNumber falls in 1 to 12.
		int randomNumber = randomGenerator.nextInt(12) + 1;
		switch (randomNumber){
		case 1:
			return "#e06253";
		case 2:
			return "#f16594";
		case 3:
			return "#4fd1df";
		case 4:
			return "#fba921";
		case 5:
			return "#d35e4f";
		case 6:
			return "#f2a926";
		case 7:
			return "#f16594";
		case 8:
			return "#02bfa3";
		case 9:
			return "#64bf02";
		case 10:
			return "#1fb3f1";
		case 11:
			return "#4fd692";
		case 12:
			return "#75d64f";
		case 13:
			return "#d6d14f";
		default:
			return "#4fd1df";
		}
	}
	// get list of menu items for learning category
	public static ArrayList<MyMenuItem> getListMenuItem() {
		// The category symbol set on each item is what the list screens receive when a category is
		// tapped.
		ArrayList<MyMenuItem> lstItems = new ArrayList<MyMenuItem>();
		MyMenuItem item0 = new MyMenuItem();
		item0.setTitle("Short vowels");
		item0.setCategorySymbol("s");
		item0.setColor("#e06253");
		item0.setDescription("ɪ - ʊ - ʌ - ɒ - ə - e - æ");
		lstItems.add(item0);
		
		MyMenuItem item = new MyMenuItem();
		item.setTitle("Long vowels");
		item.setCategorySymbol("l");
		item.setColor("#02bfa3");
		item.setDescription("i: - u: - ɑː - ɔː - ɜ:");
		lstItems.add(item);
		
		MyMenuItem item1 = new MyMenuItem();
		item1.setTitle("Double vowels sounds");
		item1.setCategorySymbol("d");
		item1.setColor("#03A9F4");
		item1.setDescription("ɪə - ʊə - aɪ - ɔɪ - əʊ - eə - aʊ - eɪ");
		lstItems.add(item1);
		
		MyMenuItem item2 = new MyMenuItem();
		item2.setTitle("Voiced consonants");
		item2.setCategorySymbol("ced");
		item2.setColor("#fba921");
		item2.setDescription("bd - dʒ - g - v - ð - z - ʒ");
		lstItems.add(item2);
		
		MyMenuItem item3 = new MyMenuItem();
		item3.setTitle("Voiceless consonants");
		item3.setCategorySymbol("less");
		item3.setColor("#3FC857");
		item3.setDescription("p - t - tʃ - k - f - θ - s - ʃ");
		lstItems.add(item3);
		
		MyMenuItem item4 = new MyMenuItem();
		item4.setTitle("Other consonants");
		item4.setCategorySymbol("o");
		item4.setColor("#f16594");
		item4.setDescription("m - n - ŋ - h - l - r - w - j");
		lstItems.add(item4);
		
		return lstItems;
	}
	
	public static float getStarForSimilarString(String s1, String s2){
		// Scales the 0 to 1 similarity to 0 to 5; for "cat" against "cut" the similarity is 2/3,
		// giving about 3.33.
		return (float) (similarity(s1, s2) * 5);
	}

	/**
	 * Total edit distance between 2 words.
	 */
	public static int editDistance(String s1, String s2) {
		// Levenshtein distance, ignoring case, kept in one row array: costs holds the previous row
		// while lastValue holds the current row's value left of column j. For "cat" and "cut" only
		// the middle letters differ, so the result is 1.
		s1 = s1.toLowerCase();
		s2 = s2.toLowerCase();

		int[] costs = new int[s2.length() + 1];
		for (int i = 0; i <= s1.length(); i++) {
			int lastValue = i;
			for (int j = 0; j <= s2.length(); j++) {
				if (i == 0)
					costs[j] = j;
				else {
					if (j > 0) {
						// costs[j-1] is still the previous row here, so it is the diagonal cell;
						// it is kept unchanged when the characters match.
						int newValue = costs[j - 1];
						if (s1.charAt(i - 1) != s2.charAt(j - 1))
							newValue = Math.min(Math.min(newValue, lastValue),
									costs[j]) + 1;
						// Only now is the current row's value for column j-1 written, after the
						// old value was read as the diagonal.
						costs[j - 1] = lastValue;
						lastValue = newValue;
					}
				}
			}
			if (i > 0)
				costs[s2.length()] = lastValue;
		}
		return costs[s2.length()];
	}
	
	/**
	 * Similar ratio between 2 strings.
	 */
	public static double similarity(String s1, String s2) {
		// Null arguments throw NullPointerException from length().
		String longer = s1, shorter = s2;
		if (s1.length() < s2.length()) { // longer should always have greater length
			longer = s2; shorter = s1;
		}
		int longerLength = longer.length();
		if (longerLength == 0) { return 1.0; /* both strings are zero length */ }

		// Share of the longer string that needs no edit; "cat" and "cut" give (3 - 1) / 3 = 0.667.
		return (longerLength - editDistance(longer, shorter)) / (double) longerLength;

	}

	/**
	 * Only prints the stack trace; nothing is rethrown.
	 */
	public static void handleException(Exception ex) {
		try{
			ex.printStackTrace();	
		}
		catch (Exception e) {
		}
	}

}
