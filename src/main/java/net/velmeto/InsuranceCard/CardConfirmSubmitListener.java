package net.velmeto.InsuranceCard;

import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the submission JSON when the confirm dialog's positive button is chosen and sends it.
 */
final class CardConfirmSubmitListener implements DialogInterface.OnClickListener {
    private final InsuranceCardAct activity;
    private final String userId;
    private final String name;
    private final String sex;
    private final String marriage;
    private final String sfz;
    private final String tel;
    private final String email;
    private final String provinces;
    private final String city;
    private final String address;


    /**
     * The personal fields are strings fixed when the dialog is built, so later form edits do not
     * change them.
     */
    CardConfirmSubmitListener(InsuranceCardAct activity, String userId,
                              String name, String sex , String marriage, String sfz, String tel, String email,
                              String provinces, String city,String address) {
        this.activity = activity;
        this.userId = userId;
        this.name = name;
        this.sex = sex;
        this.marriage=marriage;
        this.sfz = sfz;
        this.tel = tel;
        this.email = email;
        this.provinces=provinces;
        this.city = city;
        this.address=address;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JSONArray cardArray = null;
        JSONObject cardObject = null;
        cardArray = new JSONArray();
        // All five slots are read whatever cardCount is, so hidden cards also go in, with whatever
        // text they hold, possibly empty. Entries keep slot order 1..5.
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    try {
                        String cardNum = activity.userNameEdit1.getText()
                                .toString();
                        String passWord = activity.passwordEdit1.getText()
                                .toString();
                        cardObject = new JSONObject();
                        // Keys cardNum and passWord are the field names each array entry carries.
                        cardObject.put("cardNum", cardNum);
                        cardObject.put("passWord", passWord);
                        cardArray.put(cardObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        String cardNum = activity.userNameEdit2.getText()
                                .toString();
                        String passWord = activity.passwordEdit2.getText()
                                .toString();
                        cardObject = new JSONObject();
                        cardObject.put("cardNum", cardNum);
                        cardObject.put("passWord", passWord);
                        cardArray.put(cardObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        String cardNum = activity.userNameEdit3.getText()
                                .toString();
                        String passWord = activity.passwordEdit3.getText()
                                .toString();
                        cardObject = new JSONObject();
                        cardObject.put("cardNum", cardNum);
                        cardObject.put("passWord", passWord);
                        cardArray.put(cardObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        String cardNum = activity.userNameEdit4.getText()
                                .toString();
                        String passWord = activity.passwordEdit4.getText()
                                .toString();
                        cardObject = new JSONObject();
                        cardObject.put("cardNum", cardNum);
                        cardObject.put("passWord", passWord);
                        cardArray.put(cardObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        String cardNum = activity.userNameEdit5.getText()
                                .toString();
                        String passWord = activity.passwordEdit5.getText()
                                .toString();
                        cardObject = new JSONObject();
                        cardObject.put("cardNum", cardNum);
                        cardObject.put("passWord", passWord);
                        cardArray.put(cardObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        // Top-level keys match the extra names SummaryIntentListener uses, with the card array
        // under card.
        JSONObject object = new JSONObject();
        try {
            object.put("card", cardArray);
            object.put("userId", userId);
            object.put("name", name);
            object.put("sex", sex);
            object.put("marriage", marriage);
            object.put("sfz", sfz);
            object.put("tel", tel);
            object.put("email", email);
            object.put("provinces", provinces);
            object.put("city", city);
            object.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new CardSubmitTask(activity, object)).start();
    }
}
