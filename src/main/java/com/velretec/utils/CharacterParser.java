/*
 * Converts Chinese text to lowercase pinyin without tones through pinyin4j. It uses one lazily
 * created shared instance whose output format is fixed in the constructor. getSelling walks the
 * string one char at a time and appends each character's first reading, or the character itself
 * when it has no reading.
 */
package com.velretec.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调），如 "滨城" 为 "bincheng"
 */
public class CharacterParser {
    private static CharacterParser sInstance;
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, so syllables come out as plain Latin letters.
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null)
            sInstance = new CharacterParser();
        return sInstance;
    }

    /**
     * 文字的拼音；多音字取第一个读音，非汉字原样保留
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyins;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The checked exception is rewrapped as unchecked so callers need not handle it;
                // the format set in the constructor uses no tone marks.
                throw new IllegalStateException(e);
            }
            // A null or empty array means the char has no pinyin reading (digits or Latin letters,
            // for example), so the char is kept unchanged.
            if (pinyins != null && pinyins.length > 0)
                sb.append(pinyins[0]);
            else
                sb.append(c);
        }
        return sb.toString();
    }
}
