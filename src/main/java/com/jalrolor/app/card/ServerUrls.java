/*
 * Static builders for the server endpoints the client calls. Most methods start a UrlBuilder from
 * one of a few fixed bases and append a handler path ending in '?'. Methods with parameters then
 * add one name=value pair, whose value is first passed to MyApplication.encodeParam with a tag
 * matching the handler name. The class holds no state, but the encoding builders call
 * MyApplication.getInstance, so they need the application's onCreate to have run. withPaging
 * instead extends a URL the caller already has.
 */
package com.jalrolor.app.card;

import com.alnorix.jalrolor.utils.UrlBuilder;

public class ServerUrls {

    /**
     * Returns the bare handler URL ending in '?', so the caller adds any query.
     */
    public static String getHeadUpdateUrl() {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/updatehead.ashx?");
        return buf.toString();
    }
    
    /**
     * Appends the id straight after the CDN base with no '?' and no encoding, so the id becomes a
     * path segment.
     */
    public static String getCdnUrl(String id) {
        UrlBuilder buf = new UrlBuilder("http://c.namecard.example/");
        buf.append(id);
        return buf.toString();
    }

    /**
     * The parameter name is appended as given, so the caller chooses it; only the value is
     * encoded, with the tag "Login".
     */
    public static String getLoginUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/Login.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "Login"));
        return buf.toString();
    }


    /**
     * Assumes the URL already has a query, because it always inserts '&' first;
     * "…/Gethmc.ashx?p=x" with 2 and 20 becomes "…/Gethmc.ashx?p=x&pageindex=2&pagesize=20".
     */
    public static String withPaging(String url, int pageIndex, int pageSize) {
        StringBuilder builder = new StringBuilder(url).append('&');
        builder.append("pageindex=").append(pageIndex).append('&');
        builder.append("pagesize=").append(pageSize);
        return builder.toString();
    }

    /**
     * Parameterless like getHeadUpdateUrl, but it sits under the root base with the /Vcf folder
     * rather than under /Users.
     */
    public static String getBgImgUpdateUrl() {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Vcf/UpdateBgImg.ashx?");
        return buf.toString();
    }

    /**
     * The tag is the handler name GetUserInfoByMM rather than this method's name, since every
     * encoded builder here pairs the tag with its handler name.
     */
    public static String getSaveYCardUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Groups/GetUserInfoByMM.ashx?");
        buf.append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "GetUserInfoByMM"));
        return buf.toString();
    }

    /**
     * Registration uses the /Users base and encodes the value with the tag "Register".
     */
    public static String getRegisterUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/Register.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "Register"));
        return buf.toString();
    }
    
    public static String getFindPwdUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/Findpwd.ashx?").append(urlParaName).append("=").appendValue(value);
        return buf.toString();
    }
    
    /**
     * SendIdentifying and SendCode are separate handlers under /Users, each encoded with its own
     * tag.
     */
    public static String getSendIdentifyingUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/SendIdentifying.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "SendIdentifying"));
        return buf.toString();
    }
    
    public static String getSendCodeUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/SendCode.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "SendCode"));
        return buf.toString();
    }

    /**
     * Push handler on the root base rather than /Users; its value is encoded with the tag
     * "AddToken".
     */
    public static String getAddTokenUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Push/AddToken.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "AddToken"));
        return buf.toString();
    }
    
    /**
     * Card handlers, including CreateVcf, AddOtherVcf, GetRelateList, DelRelate and updateVcf, sit
     * under /Vcf on the root base, not under /Users.
     */
    public static String getCreateVcfUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Vcf/CreateVcf.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "CreateVcf"));
        return buf.toString();
    }
    
    /**
     * The tag keeps the handler's lowercase first letter, "updateFapiao", matching the path
     * exactly.
     */
    public static String getUpdateFapiaoUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/updateFapiao.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "updateFapiao"));
        return buf.toString();
    }
    
    public static String getChangeMobileUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/changemobile.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "changemobile"));
        return buf.toString();
    }
    
    /**
     * Parameterless like the other bare builders: the handler URL ends in '?' and the caller
     * supplies the query.
     */
    public static String getChangePwdUrl() {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099/Users");
        buf.append("/changepwd.ashx?");
        return buf.toString();
    }

    /**
     * Handlers from here to RefuseChange live under /Groups, and each encodes its single value
     * with its handler name as the tag.
     */
    public static String getHmcUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Groups/Gethmc.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "Gethmc"));
        return buf.toString();
    }
    
    public static String getHmcDetailUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Groups/GetHmcDetail.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "GetHmcDetail"));
        return buf.toString();
    }
    
    public static String getChangeVcfUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Groups/ChangeVcf.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "ChangeVcf"));
        return buf.toString();
    }
    
    /**
     * The exchange flow uses four handlers, QuitExchange, AskExchange, AgreeChange and
     * RefuseChange, which differ only in path and tag.
     */
    public static String getQuitExchangeUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Groups/QuitExchange.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "QuitExchange"));
        return buf.toString();
    }
    
    public static String getAskExchangeUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Groups/AskExchange.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "AskExchange"));
        return buf.toString();
    }
    
    public static String getAgreeChangeUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Groups/AgreeChange.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "AgreeChange"));
        return buf.toString();
    }
    
    public static String getRefuseChangeUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Groups/RefuseChange.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "RefuseChange"));
        return buf.toString();
    }
    
    /**
     * This handler lives under the lowercase /other folder, and its tag is "roster".
     */
    public static String getRosterUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/other/roster.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "roster"));
        return buf.toString();
    }
    
    public static String getAddCardUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Vcf/AddOtherVcf.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "AddOtherVcf"));
        return buf.toString();
    }
    
    public static String getRelateListUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Vcf/GetRelateList.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "GetRelateList"));
        return buf.toString();
    }
    
    public static String getDelRelateUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Vcf/DelRelate.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "DelRelate"));
        return buf.toString();
    }
    
    /**
     * Path and tag are both delhuamingce under /hmc, a different folder from the Gethmc handlers
     * in /Groups.
     */
    public static String getDeleteRosterUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/hmc/delhuamingce.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "delhuamingce"));
        return buf.toString();
    }
    
    public static String getUpdateVcfUrl(String urlParaName, String value) {
        UrlBuilder buf = new UrlBuilder("http://www.namecard.example:8099");
        buf.append("/Vcf/updateVcf.ashx?").append(urlParaName).append("=").appendValue(MyApplication.getInstance().encodeParam(value, "updateVcf"));
        return buf.toString();
    }
}
