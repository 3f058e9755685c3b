package com.alnorix.jalrolor.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @describe 创建和分析网址
 *
 */
public class CardUrls {
   public static int URL_ID_LENGTH = 17;
   /**
    * Matches an "MM:" prefix with any case and optional spaces, followed by exactly 17 digits.
    */
   private static Pattern MM_ID_PATTERN = Pattern.compile("(?i)^MM:\\s*(\\d{"+URL_ID_LENGTH+"})");
   /**
    * The scheme and "d/" are each optional, so "c.namecard.example/12345678901234567890" still yields
    * its first 17 digits.
    */
   private static Pattern URL_ID_PATTERN = Pattern.compile("(?i)((http://)*c\\.namecard\\.example/(d/)*(\\d{"+URL_ID_LENGTH+"}))");

   public static int PHONE_LENGTH = 11;//电话号码长度
   
   public static String CONTACT_INFO_DIR = "contactinfo";
   public static String CACHE_PREFIX = "cache_";
   
   /**
       * describe:解析文本中网址包含的id
    * @param text
    * @return
    *
    */
   public static String extractId(String text) {
       Matcher matcher_id = URL_ID_PATTERN.matcher(text);
       if (matcher_id.find()) {
           // Group 4 is the 17-digit id.
           return matcher_id.group(4);
       }
       return null;
   }
    /**
     * The 17-digit member number of a text "MM:" followed by it; null when there is none.
     */
    public static String extractMmId(String text) {
        Matcher matcher_mm = MM_ID_PATTERN.matcher(text);
        if (matcher_mm.find()) {
            return matcher_mm.group(1);
        }
        return null;
    }
    /**
     * describe:根据mmid创建网址链接
     * @param args
     * @return
     *
     */
    public static String buildDetailUrl(String... args) {
        // With zero or several args only the base ".../d/" is returned; exactly one arg is
        // appended as is.
        StringBuilder url = new StringBuilder();
        url.append("http://");
        url.append("c.namecard.example/");
        url.append("d/");
        if (args != null) {
            if (args.length == 1) {
                url.append(args[0]);
            }
        }
        return url.toString();
    }
    
    /**
     * 创建网址链接
    * @describe
    * @param args
    * @return String
     *
     */
    public static String buildUrl(String... args) {
    	// Same as buildDetailUrl but without "d/"; only a single arg is appended.
    	StringBuilder url = new StringBuilder();
    	url.append("http://");
    	url.append("c.namecard.example/");
        if (args != null) {
            if (args.length == 1) {
                url.append(args[0]);
            }
        }
        return url.toString();
    }

}
