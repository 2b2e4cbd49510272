/*
 * Turns Chinese text into toneless pinyin with pinyin4j, one character at a time. Characters with
 * no pinyin reading, such as Latin letters or digits, are copied unchanged, and the syllables are
 * joined with no separator.
 */
package cn.com.pelrara.publicinspect.home;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉子转为拼音
 * */
final class PinyinConverter {

    public PinyinConverter(ChooseCityActivity choosecityactivity)
    {
        host = choosecityactivity;
        format = null;
        format = new HanyuPinyinOutputFormat();
        // WITHOUT_TONE keeps tone marks and numbers out of the output, which the a-z pattern in
        // CityFilterWatcher depends on.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyins = null;
    }

    private String charToPinyin(char ch)
    {
        try
        {
            // pinyin4j returns null for characters without a reading. For a character with several
            // readings, only the first one is kept below.
            pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, format);
        }
        catch(BadHanyuPinyinOutputFormatCombination e)
        {
            e.printStackTrace();
        }
        String str;
        if(pinyins == null)
            str = null;
        else
            str = pinyins[0];
        return str;
    }

    public final String toPinyin(String str)
    {
        StringBuilder pinyin_builder = new StringBuilder();
        // Each Chinese character becomes one syllable and every other character is kept as is, so
        // "A" followed by two Chinese characters yields "A" and then two syllables run together.
        for(int i = 0; i < str.length(); i++)
        {
            String py = charToPinyin(str.charAt(i));
            if(py == null)
                pinyin_builder.append(str.charAt(i));
            else
                pinyin_builder.append(py);
        }

        return pinyin_builder.toString();
    }

    private HanyuPinyinOutputFormat format;
    private String pinyins[];
    final ChooseCityActivity host;
}
