/*
 * One row of sample data: a date, a Latin and a Russian string of 10 letters each, an integer and
 * a double, written out as one "||"-separated line by toString. The no-argument constructor fills
 * every field with random values and is what FileService uses to generate files; the full
 * constructor rebuilds a row parsed back from such a line.
 */
package task1.entity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.ThreadLocalRandom;

public class FileEntry {

	private Date date;
	private String latinString;
	private String russianString;
	private int integerNumber;
	private double doubleNumber;

	public FileEntry(Date date, String latinString, String russianString, int integerNumber, double doubleNumber) {
		this.date = date;
		this.latinString = latinString;
		this.russianString = russianString;
		this.integerNumber = integerNumber;
		this.doubleNumber = doubleNumber;
	}

	public FileEntry() {
		this.date = getRandomDate();
		this.latinString = generateRandomString("abcdefghijklmnopqrstuvwxyz");
		this.russianString = generateRandomString("абвгдеёжзийклмнопрстуфхцчшщъыьэюя");
		// The upper bound is exclusive, so values run from 1 to 99,999,999.
		this.integerNumber = ThreadLocalRandom.current().nextInt(1, 100_000_000);
		this.doubleNumber = generateRandomDouble();
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getLatinString() {
		return latinString;
	}

	public void setLatinString(String latinString) {
		this.latinString = latinString;
	}

	public String getRussianString() {
		return russianString;
	}

	public void setRussianString(String russianString) {
		this.russianString = russianString;
	}

	public int getIntegerNumber() {
		return integerNumber;
	}

	public void setIntegerNumber(int integerNumber) {
		this.integerNumber = integerNumber;
	}

	public double getDoubleNumber() {
		return doubleNumber;
	}

	public void setDoubleNumber(double doubleNumber) {
		this.doubleNumber = doubleNumber;
	}

	/**
	 * Picks a random second between 1825 days ago and now (upper bound exclusive) and keeps only
	 * its calendar date in the system time zone.
	 */
	private static Date getRandomDate() {
		Instant maxRange = Instant.now();
		Instant minRange = Instant.now().minus(Duration.ofDays(1825));

		Instant random = Instant.ofEpochSecond(
				ThreadLocalRandom.current().nextLong(minRange.getEpochSecond(), maxRange.getEpochSecond()));
		LocalDate localDate = LocalDate.ofInstant(random, ZoneId.systemDefault());

		return Date.valueOf(localDate);
	}

	/**
	 * Each of the 10 characters is drawn uniformly from possibleChars and upper-cased when
	 * nextInt(100) is odd, which is 50 of its 100 values, so each case has even odds.
	 */
	private static String generateRandomString(String possibleChars) {
		StringBuilder outputString = new StringBuilder();

		for (int i = 0; i < 10; i++) {
			int randomInt = ThreadLocalRandom.current().nextInt(possibleChars.length());

			// symbols may go uppercase or not
			if (ThreadLocalRandom.current().nextInt(100) % 2 == 0)
				outputString.append(possibleChars.charAt(randomInt));
			else
				outputString.append(Character.toUpperCase(possibleChars.charAt(randomInt)));
		}
		return outputString.toString();
	}

	private static Double generateRandomDouble() {
		int maxRange = 20;
		int minRange = 1;
		int unformattedInt;
		
		do {	
			// Draws from 100,000,000 up to 1,999,999,999, which stays below the int maximum; the
			// loop redraws multiples of 10 so the eighth decimal digit is never zero.
			unformattedInt = ThreadLocalRandom.current().nextInt(minRange * 100_000_000, maxRange * 100_000_000);
		} while (unformattedInt % 10 == 0);
		
		// Dividing by 10^8 gives a value from 1.00000001 to 19.99999999, e.g. 123456789 becomes
		// 1.23456789.
		double unformattedDouble = (double) unformattedInt / 100_000_000;
		BigDecimal bd = new BigDecimal(unformattedDouble);
		// new BigDecimal(double) holds the exact binary value of the double, so rounding to 8
		// places at HALF_UP snaps a result like 1.2345678899999… back to 1.23456789.
		bd = bd.setScale(8, RoundingMode.HALF_UP);
		
		return bd.doubleValue();
	}
	
	@Override
	public String toString() {
		// fileToFileEntryList splits on "||" and parses the first field with Date.valueOf, which
		// reads the yyyy-mm-dd text Date.toString writes; changing the separator or field order
		// breaks reading files back.
		return this.getDate() + "||" + this.getLatinString() + "||" + this.getRussianString() + "||"
				+ this.getIntegerNumber() + "||" + this.getDoubleNumber();
	}
}
