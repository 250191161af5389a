/*
 * Holds seven public string fields and turns them into one comma-separated line that starts with a
 * timestamp. The timestamp is taken when toString runs, not when the entry is built, so calling
 * toString twice can give different lines.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * All fields are public and mutable, so any change made before toString shows up in the line it
 * returns.
 */
public final class LogEntry {

	public String part1;

	public String part2;

	public String part3;

	public String part4;

	public String part5;

	public String part6;

	public String part7;

	public LogEntry(String part1, String part2, String part3, String part4,
			String part5, String part6, String part7) {
		this.part1 = part1;
		this.part2 = part2;
		this.part3 = part3;
		this.part4 = part4;
		this.part5 = part5;
		this.part6 = part6;
		this.part7 = part7;
	}

	/**
	 * 以逗号拼接时间戳与各字段，后三个字段最多保留 20 个字符
	 */
	@Override
	public final String toString() {
		// The pattern yields a 17-digit timestamp: 4 year, 2 month, 2 day, 2 hour (24-hour), 2
		// minute, 2 second and 3 millisecond digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Calendar calendar = Calendar.getInstance();
		String time = sdf.format(calendar.getTime());

		// part1 to part4 are appended as given. A part5 of 25 characters is cut to its first 20. A
		// part of exactly 20 fails the "< 20" test, but substring(0, 20) then returns the same
		// text. A part shorter than 20 is kept as it is.
		StringBuffer sb = new StringBuffer(time).append(
				"," + part1).append("," + part2).append("," + part3).append(
				"," + part4).append(
				","
						+ (StringUtil.isEmpty(part5) || part5.length() < 20 ? part5
								: part5.substring(0, 20))).append(
				","
						+ (StringUtil.isEmpty(part6) || part6.length() < 20 ? part6
								: part6.substring(0, 20))).append(
				","
						+ (StringUtil.isEmpty(part7) || part7.length() < 20 ? part7
								: part7.substring(0, 20)));

		return sb.toString();
	}
}
