/*
 * Holds an operator record with contact texts and a list of per-platform entries, plus a list type
 * that looks operators up by id or ext_id. The client id is chosen from the platform entries by
 * the running libGDX application type, and the icon lookup builds on that id.
 */
package com.galleza.ralmevel.api.entity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CloudOperator {

    public String id;
    public String title;
    public String ext_id;
    public String info;
    public String logo_url;
    public String support_phone;
    public String support_email;
    public String offer_text;
    public String sso_auth_url;
    public String sms_confirmation_text;
    public String email_confirmation_text;
    public EmailTemplate email_template;
    public List<CloudOperatorPlatform> platforms;
    public static class OperatorsList extends ArrayList<CloudOperator>{
        /**
         * StringUtils.equals treats two nulls as equal, so a null argument returns the first
         * operator whose id (or ext_id) is null.
         */
        public CloudOperator findOperatorById(String clientId){
            for(CloudOperator operator: this){
                if (StringUtils.equals(clientId,operator.id)){
                    return operator;
                }
            }
            return null;
        }
        public CloudOperator findOperatorByExtId(String clientExtId){
            for(CloudOperator operator: this){
                if (StringUtils.equals(clientExtId,operator.ext_id)){
                    return operator;
                }
            }
            return null;
        }
    }

    public static class CloudOperators {
        public int result;
        public int version;
        public OperatorsList operators;
    }
    public static class CloudOperatorPlatform {
        public String id;
        public String title;
        public String platform_id;
        public String platform_extid;
        public String app_url;
        public String logo_url;
        public String client_id;
    }
    /**
     * Package-private fields, so only code in this package can read them.
     */
    public static class EmailTemplate {
        String subject;
        String body;
    }
    public String getCurrentClientID(){
        if (platforms == null) return null;
        for (CloudOperatorPlatform platform: platforms){
            // Needs Gdx.app to be initialised. iOS picks the "ios" entry and every other
            // application type the "android" entry, and each platform visited needs a non-null
            // platform_extid.
            if (Gdx.app.getType() == Application.ApplicationType.iOS){
                if (platform.platform_extid.equals("ios")){
                    return platform.client_id;
                }
            }else{
                if (platform.platform_extid.equals("android")){
                    return platform.client_id;
                }

            }
        }
        return null;
    }
    public String getCurrentClientIconUrl(){
        String client_id = getCurrentClientID();
        // With a client id, returns the logo of the first platform carrying that client_id;
        // without one, returns the first non-null logo_url of any platform.
        if (platforms != null){
            for (CloudOperatorPlatform platform: platforms){
                if (client_id != null){
                    if (platform.client_id.equals(client_id)){
                        return platform.logo_url;
                    }
                }else{
                    if (platform.logo_url != null){
                        return platform.logo_url;
                    }
                }
            }
        }
        return null;
    }

    public String getSubscribeURL(){
        // Unlike the other lookups, this one needs platforms to be non-null; it returns the
        // app_url of the first "ottweb" entry.
        for (CloudOperatorPlatform platform: platforms){
            if (platform.platform_extid.equals("ottweb")){
                return platform.app_url;
            }
        }
        return null;
    }
}
