/*
 * Holds process-wide static state: the current user's details, lists of users, family entries,
 * notifications and slider items, a biodata record, a verification number string, a message count
 * and a back-press flag. Each value is read and replaced through static getters and setters or
 * through public fields, so every caller in the process shares one copy and no locking is done.
 */
package com.app.konnect.interfaces;

import com.app.konnect.model.BioDataModel;
import com.app.konnect.model.FamilyModel;
import com.app.konnect.model.NotyModel;
import com.app.konnect.model.SliderModel;
import com.app.konnect.model.UserModel;

import java.util.ArrayList;

public class Globle {

    /**
     * Null until its setter runs, as are userModels, verifuNum and biodataModel, so their getters
     * return null before that.
     */
    private static UserModel myDetails;
    private static ArrayList<UserModel> userModels;

    /**
     * Starts as an empty list, like notyModels and sliderModels, so its getter returns a non-null
     * list until a setter replaces it.
     */
    private static ArrayList<FamilyModel> familyModel = new ArrayList<>();
    private static String verifuNum;
    private static ArrayList<NotyModel> notyModels = new ArrayList<>();
    private static BioDataModel biodataModel;

    /**
     * Public with no accessor, like mNotifyArray, so callers read and change these directly.
     */
    public static int numMessages = 0;
    public static ArrayList<String> mNotifyArray = new ArrayList<>();
    /**
     * Defaults to false until setIs_Edit_back_pressed changes it.
     */
    private static boolean is_Edit_back_pressed;

    /**
     * Public and also reached through getSliderModels and setSliderModels, so both routes touch
     * the same field.
     */
    public static ArrayList<SliderModel> sliderModels = new ArrayList<>();
    public static BioDataModel getBiodataModel() {
        return biodataModel;
    }

    public static void setBiodataModel(BioDataModel biodataModel) {
        Globle.biodataModel = biodataModel;
    }

    public static boolean is_Edit_back_pressed() {
        return is_Edit_back_pressed;
    }

    public static void setIs_Edit_back_pressed(boolean is_Edit_back_pressed) {
        Globle.is_Edit_back_pressed = is_Edit_back_pressed;
    }

    public static UserModel getMyDetails() {
        return myDetails;
    }

    public static void setMyDetails(UserModel myDetails) {
        Globle.myDetails = myDetails;
    }

    /**
     * Returns the stored list itself, so adding to the result changes what every caller sees; the
     * setter swaps the reference instead and leaves lists returned earlier untouched.
     */
    public static ArrayList<NotyModel> getNotyModels() {
        return notyModels;
    }

    public static void setNotyModels(ArrayList<NotyModel> notyModels) {
        Globle.notyModels = notyModels;
    }

    public static ArrayList<UserModel> getUserModels() {
        return userModels;
    }

    public static void setUserModels(ArrayList<UserModel> userModels) {
        Globle.userModels = userModels;
    }

    public static ArrayList<SliderModel> getSliderModels() {
        return sliderModels;
    }

    public static void setSliderModels(ArrayList<SliderModel> sliderModels) {
        Globle.sliderModels = sliderModels;
    }

    public static ArrayList<FamilyModel> getFamilyModel() {
        return familyModel;
    }

    public static void setFamilyModel(ArrayList<FamilyModel> familyModel) {
        Globle.familyModel = familyModel;
    }

    public static String getVerifuNum() {
        return verifuNum;
    }

    public static void setVerifuNum(String verifuNum) {
        Globle.verifuNum = verifuNum;
    }
}
