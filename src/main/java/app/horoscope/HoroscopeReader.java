/*
 * Reads forecast text from bundled raw resources whose lines are scrambled and turns each chosen
 * line back into plain text. getDailyHoroscope picks one line from each of eight resources by sign
 * and day, while the static getCompatibility searches a pair list. Each read opens its own stream.
 */
package app.horoscope;

import android.content.Context;

import info.syviren.horoscopo.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HoroscopeReader {

	/**
	 * Compares every line with both orders of the normalized signs joined by a hyphen and returns
	 * the line after the first match. Returns null when nothing matches or the match is the last
	 * line.
	 */
	public static String getCompatibility(Context context, String sign1, String sign2) {
		sign1 = normalize(sign1);
		sign2 = normalize(sign2);
		// ruta del fichero a leer
		InputStream is = context.getResources().openRawResource(R.raw.par);

		BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
		String line = "";
		try {
			boolean found = false;
			while (!found) {
				line = unscrambleLine(reader.readLine());
				if (line == null)
					break;
				if (line.equals(sign1 + "-" + sign2) || line.equals(sign2 + "-" + sign1)) {
					line = unscrambleLine(reader.readLine());
					found = true;
				}
			}
			reader.close();
		} catch (Exception ex) {
		}
		return line;
	}

	private String readLineAt(Context context, int resource, int lines, int month, int day) {
		InputStream is = context.getResources().openRawResource(resource);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
		// Each of the 12 blocks of the file is offset by the day, wrapping around the file
		int position = ((month * (lines / 12)) + day) % lines;
		String line = "";
		int readLine = 0;
		try {
			// Each line is read before the count is tested, so the loop stops holding zero-based
			// line position; a short file leaves null.
			while (((line = reader.readLine()) != null) && (readLine < position)) {
				readLine++;
			}
			reader.close();
			return unscrambleLine(line);
		} catch (Exception ex) {
		}
		return line;
	}

	// Lines are stored XOR-ed with a key derived from the line length
	private static String unscrambleLine(String scrambledLine) {
		if (scrambledLine == null)
			return null;
		char[] chars = scrambledLine.toCharArray();
		// The key runs from 1 to 23; a 10-character line uses 11. XOR keeps the length, so the
		// same key undoes itself.
		int k = 1 + (scrambledLine.length() % 23);
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ k);
		}
		return String.valueOf(chars);
	}

	/**
	 * NFD splits accented letters into a base letter and marks, and dropping non-ASCII removes the
	 * marks, so é becomes E and sign names match regardless of accents or case.
	 */
	private static String normalize(String txt) {
		String normalized = Normalizer.normalize(txt, Normalizer.Form.NFD).toUpperCase();
		return normalized.replaceAll("[^\\p{ASCII}]", "");
	}


	/**
	 * zodiacIndex is used as the block (month) and day as the offset. Each count
	 * must equal that resource's line count.
	 */
	public Horoscope getDailyHoroscope(Context context, int zodiacIndex, int day) {

		Horoscope horoscope = new Horoscope();
		// Stamps today's device date, not one derived from day.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		horoscope.setDate(sdf.format(new Date()));
		horoscope.setClimate(readLineAt(context, R.raw.clim, 599, zodiacIndex, day));
		horoscope.setLove(readLineAt(context, R.raw.tuam, 587, zodiacIndex, day));
		horoscope.setMoney(readLineAt(context, R.raw.dine, 503, zodiacIndex, day));
		horoscope.setWork(readLineAt(context, R.raw.trab, 511, zodiacIndex, day));
		horoscope.setColor(readLineAt(context, R.raw.colo, 75, zodiacIndex, day));
		horoscope.setMood(readLineAt(context, R.raw.tuan, 600, zodiacIndex, day));
		horoscope.setLuckyNumber(readLineAt(context, R.raw.numb, 500, zodiacIndex, day));
		horoscope.setCompatibility(readLineAt(context, R.raw.comp, 100, zodiacIndex, day));

		return horoscope;
	}

}
