/*
 * Screen that backs up the device's contacts and groups to the server, restores them from it, and
 * opens the SMS or email sending screen. Backup runs as a chain of worker threads: read contacts
 * and groups, build a JSON object with person and allGroup arrays, then post it encoded by
 * Base64Util together with the login casid. Restore downloads that string, decodes and parses it,
 * clears local groups, then recreates groups and inserts or matches contacts. Each stage ends by
 * sending a message code to handler, which starts the next stage on the main thread. Instance
 * fields carry data between stages, and the application's backing flag blocks a second run.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.contact.db.operations.ContactCacheDBHelper;
import com.garvinex.locoso.revise.android.ui.contact.model.Contact;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;
import com.garvinex.locoso.revise.android.ui.contact.model.Group;
import com.garvinex.locoso.revise.android.ui.contact.model.KeyValuePair;
import com.garvinex.locoso.revise.android.ui.contact.model.Session;
import com.garvinex.locoso.revise.android.ui.contact.util.Base64Util;
import com.garvinex.locoso.revise.android.ui.contact.util.StringUtil;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.util.FunctionUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switches on view id to handle both the three menu rows and the three buttons of the
 * sync popup.
 */
public class ContactMore extends BaseActivity implements android.view.View.OnClickListener {
  private LinearLayout contactMoreLA;
  private RelativeLayout contactSyncRL;
  private RelativeLayout contactSmsSendRL;
  private RelativeLayout contactMailSendRL;

  /**
   * Sync panel holding the backup, restore and cancel buttons; inflated once in initView and shown
   * through popupWindow.
   */
  private View popView;
  private Button syncBackup;
  private Button syncRestore;
  private Button syncConcel;
  private ContactManager contactManager;
  private ContactCacheDBHelper dbHelper;
  /**
   * Writable database from ContactCacheDBHelper, opened in initData and closed in onDestroy.
   */
  private SQLiteDatabase db;
  /**
   * Device contacts read for backup. compareCantanct also matches restored contacts against this
   * list, and it reloads the list there when it is null or empty.
   */
  private List<Contact> myContacts;
  /**
   * Device groups read together with myContacts and serialized as the allGroup array.
   */
  private List<Group> myGroups;
  /**
   * Contacts and groups parsed from the downloaded backup by jsonAnaly, then consumed by
   * CreateNewContactAndGroup.
   */
  private List<Contact> myAnalyContacts;
  private List<Group> myAnalyGroups;
  /**
   * Serialized backup JSON, written by GetContactAndGroupJsonStr and read by UpLoadContactAndGroup
   * on another thread. The handoff through handler makes the upload thread start only after the
   * string is stored.
   */
  private String contactJsonStr = "";
  /**
   * Encoded contacts string taken from the restore response, or empty when the response lacks it;
   * AnalyContactAndGroup passes it to Base64Util.decryptStr.
   */
  private String downloadJsonStr = "";
  private MicrolifeAPIV1 mApi;
  /**
   * Created in initView. showWProgress recreates it only if it is null, and the title and message
   * setters assume it already exists.
   */
  ProgressDialog progressDialog;
  protected Session session;
  /**
   * Created once by getPopView, so later calls reuse the same popup.
   */
  private PopupWindow popupWindow = null;
  private MicrolifeApplication microlifeApplication;
  /**
   * Posts and cancels the progress runnable task; stage results travel through handler instead.
   */
  private Handler operateHandler = new Handler();
  /**
   * Displayed progress percentage, advanced by one on each task tick. It follows elapsed ticks,
   * not real work, and failure paths set it back to 0.
   */
  private int pro = 0;
  /**
   * Set when the last stage succeeds; only then can task move past 90 toward 100.
   */
  private boolean finish = false;
  /**
   * Message codes that worker threads send to handler. Each intermediate success code starts the
   * next stage, the upload and create codes finish the progress display, and the two failure codes
   * end the run at once.
   */
  public static final int GET_CONTACT_FINISH = 11;
  public static final int GET_CONTACT_JSON_FINISH = 22;
  public static final int ANALY_CONTACT_FINISH = 33;
  public static final int CREATE_CONTACT_FINISH = 44;
  public static final int UPLOAD_CONTACT_FINISH = 55;
  public static final int DOWNLOAD_CONTACT_FINISH = 66;
  public static final int RESTORE_CONTACTF_FAILED = 65;
  public static final int BACKUP_CONTACT_FAILED = 54;
  /**
   * Milliseconds between task ticks: 500 while work is running, 20 after a success so the bar runs
   * quickly to 100, and back to 500 once the run ends.
   */
  private int delay = 500;
  /**
   * Which operation just succeeded, 1 for backup and 2 for restore, so task shows the matching
   * toast; 0 otherwise.
   */
  private int where = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_more_layout);
    // Builds the views and popup first, then the API object, session, contact manager and database
    // that the worker threads use.
    initView();
    initData();
  }

  /**
   * Binds the menu rows, inflates the sync panel and its buttons, creates the progress dialog and
   * popup, and routes every click to onClick.
   */
  private void initView() {
    contactMoreLA = (LinearLayout) findViewById(R.id.contact_more_layout);
    contactSyncRL = (RelativeLayout) findViewById(R.id.contact_sync);
    contactSmsSendRL = (RelativeLayout) findViewById(R.id.contact_sms_send);
    contactMailSendRL = (RelativeLayout) findViewById(R.id.contact_mail_send);

    popView = LayoutInflater.from(this).inflate(R.layout.contact_sync_layout, null);
    syncBackup = (Button) popView.findViewById(R.id.sync_backup);
    syncRestore = (Button) popView.findViewById(R.id.sync_restore);
    syncConcel = (Button) popView.findViewById(R.id.sync_concel);

    progressDialog = new ProgressDialog(this);
    getPopView();
    contactSyncRL.setOnClickListener(this);
    contactSmsSendRL.setOnClickListener(this);
    contactMailSendRL.setOnClickListener(this);
    syncBackup.setOnClickListener(this);
    syncRestore.setOnClickListener(this);
    syncConcel.setOnClickListener(this);
  }

  private void initData() {
    microlifeApplication = (MicrolifeApplication) getApplication();
    mApi = new MicrolifeAPIV1();
    session = Session.getInstance();
    contactManager = new ContactManager(this);
    dbHelper = new ContactCacheDBHelper(ContactMore.this);
    // Opens a writable database through the helper; onDestroy closes it.
    db = dbHelper.getWritableDatabase();
  }

  protected void getPopView() {
    // 获得一个PopupWindow对象
    if (popupWindow == null) {
      // Full-screen popup for the sync panel; setFocusable lets it receive key input such as Back
      // as well as touches.
      popupWindow =
        new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
      popupWindow.setFocusable(true);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.contact_sync:
        // Shows the sync panel centred over the menu layout.
        popupWindow.showAtLocation(contactMoreLA, Gravity.CENTER, 0, 0);
        break;

      case R.id.contact_sms_send:
        Intent intentSms = new Intent(ContactMore.this, ContactSend.class);
        intentSms.putExtra("modol", "Sms");
        startActivity(intentSms);
        break;

      case R.id.contact_mail_send:
        Intent intentEmail = new Intent(ContactMore.this, ContactSend.class);
        intentEmail.putExtra("modol", "Email");
        startActivity(intentEmail);
        break;

      case R.id.sync_backup:

        // Backup needs a network connection, a logged-in user and no other backup or restore in
        // progress; without a login the bind screen opens instead.
        if (FunctionUtil.isNetworkConnected()) {
          // 判断是否登录
          if (!new DB_User(this).isLogin()) {
            Intent intent = new Intent(ContactMore.this, PersonBangding.class);
            startActivity(intent);
          } else {
            // The flag is application-wide. It is set below and cleared by handler on the success,
            // empty-list and failure messages, so a second tap during a run shows a toast, even
            // from a new instance of this screen.
            if (!microlifeApplication.getIsBacking()) {
              showWProgress("正在获取通讯录信息, 请稍后 ... ");
              new Thread(new GetContactAndGroup()).start();
              // Starts the simulated percentage display, which climbs by one every delay ms while
              // the stage chain runs.
              operateHandler.postDelayed(task, delay);
              microlifeApplication.setIsBacking(true);
            } else {
              Toast.makeText(this, "已有数据在后台操作！", Toast.LENGTH_LONG).show();
            }
          }
          // The popup is dismissed whether the run started, was refused, or was redirected to
          // login.
          if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
          }
        } else {
          showMyToastShort("请检查网络连接");
        }

        break;

      case R.id.sync_restore:

        // Restore uses the same login and busy-flag checks as backup. Network problems show up
        // later, as RESTORE_CONTACTF_FAILED from the download thread.
        if (!new DB_User(this).isLogin()) {
          Intent intent = new Intent(ContactMore.this, PersonBangding.class);
          startActivity(intent);
        } else {
          if (!microlifeApplication.getIsBacking()) {
            showWProgress("正在下载通讯录, 请稍后 ... ");
            new Thread(new DownLoadContactAndGroup()).start();
            operateHandler.postDelayed(task, delay);
            microlifeApplication.setIsBacking(true);
          } else {
            Toast.makeText(this, "已有数据在后台操作！", Toast.LENGTH_LONG).show();
          }
        }
        if (popupWindow != null && popupWindow.isShowing()) {
          popupWindow.dismiss();
        }
        break;

      case R.id.sync_concel:
        if (popupWindow != null && popupWindow.isShowing()) {
          popupWindow.dismiss();
        }
        break;
    }
  }

  /**
   * Created with the activity on the main thread, so every stage transition and dialog update runs
   * there even though the stages themselves run on new threads.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == GET_CONTACT_FINISH) {// 获取通讯录
        LogUtil.i("MicroLife", "ContactMore >> Start getjsonStr======");
        // An empty device contact list ends the backup here: the counter, message, timer and busy
        // flag are reset, and the dialog closes.
        if (myContacts != null && myContacts.size() > 0) {
          setWProgressTitle("正在处理通讯录信息，请稍后……");
          new Thread(new GetContactAndGroupJsonStr()).start();
        } else {
          Toast.makeText(ContactMore.this, "没有联系人，不能备份！", Toast.LENGTH_SHORT).show();
          pro = 0;
          setWProgressMessage("");
          operateHandler.removeCallbacks(task);
          hideWProgress();
          microlifeApplication.setIsBacking(false);
        }
      } else if (msg.what == GET_CONTACT_JSON_FINISH) {// 获取通讯录JsonStr
        setWProgressTitle("正在上传通讯录，请稍后……");
        // The upload thread reads the contactJsonStr stored by the previous stage.
        new Thread(new UpLoadContactAndGroup()).start();
      } else if (msg.what == UPLOAD_CONTACT_FINISH) {// 上传通讯录
        // On success, finish is set and delay drops to 20 ms, so task runs from the current
        // percentage through 100. From 40 that takes about 61 ticks, or 1.2 s; task then shows the
        // backup toast because where is 1.
        delay = 20;
        finish = true;
        // Removing before reposting leaves a single pending task even if one was already queued.
        operateHandler.removeCallbacks(task);
        operateHandler.postDelayed(task, delay);
        microlifeApplication.setIsBacking(false);
        where = 1;
        // Clearing the list makes compareCantanct reload the device contacts on a later restore,
        // instead of using this backup snapshot.
        if (myContacts != null) {
          myContacts.clear();
        }
      } else if (msg.what == BACKUP_CONTACT_FAILED) {// 备份失败
        // A failure code resets the counter, message, timer and busy flag and closes the dialog at
        // once, without waiting for task to reach 100.
        Toast.makeText(ContactMore.this, "通讯录备份失败！", Toast.LENGTH_LONG).show();
        pro = 0;
        setWProgressMessage("");
        operateHandler.removeCallbacks(task);
        hideWProgress();
        microlifeApplication.setIsBacking(false);
      } else if (msg.what == DOWNLOAD_CONTACT_FINISH) {// 下载通讯录
        setWProgressTitle("正在还原通讯录，请稍后……");
        // Decoding and parsing run on a new thread; the results land in myAnalyContacts and
        // myAnalyGroups.
        new Thread(new AnalyContactAndGroup()).start();
      } else if (msg.what == RESTORE_CONTACTF_FAILED) {// 还原联系人失败
        Toast.makeText(ContactMore.this, "通讯录恢复失败！", Toast.LENGTH_LONG).show();
        pro = 0;
        setWProgressMessage("");
        operateHandler.removeCallbacks(task);
        hideWProgress();
        microlifeApplication.setIsBacking(false);
      } else if (msg.what == ANALY_CONTACT_FINISH) {// 解析通讯录
        setWProgressTitle("正在更新通讯录，请稍后……");
        // Writing to the contact store also runs off the main thread.
        new Thread(new CreateNewContactAndGroup()).start();
      } else if (msg.what == CREATE_CONTACT_FINISH) {// 创建通讯录
        // Same fast finish as a backup success, but where is 2, which selects the restore toast.
        delay = 20;
        finish = true;
        operateHandler.removeCallbacks(task);
        operateHandler.postDelayed(task, delay);
        microlifeApplication.setIsBacking(false);
        where = 2;
      }
    }
  };
  // 进度计时：未完成时停在90%，完成后走到100%并提示结果
  private Runnable task = new Runnable() {
    public void run() {
      // While the work is unfinished, the timer stops when pro reaches 90 and waits there until
      // the success message reposts it with finish set. At 500 ms per tick, reaching 90 from 0
      // takes about 45 s.
      if (pro == 90 && !finish) {
        operateHandler.removeCallbacks(task);
      } else {
        // Past 100 the run is over: delay and finish are reset, the message is cleared, the dialog
        // closes, and the toast chosen by where is shown.
        if (pro > 100) {
          operateHandler.removeCallbacks(task);
          pro = 0;
          finish = false;
          delay = 500;
          setWProgressMessage("");
          hideWProgress();
          if (where == 1) {
            Toast.makeText(ContactMore.this, "通讯录备份成功！", Toast.LENGTH_LONG).show();
          } else if (where == 2) {
            Toast.makeText(ContactMore.this, "通讯录恢复成功！", Toast.LENGTH_LONG).show();
          }
          where = 0;
        } else {
          // Shows the current value, then schedules the next tick after delay ms.
          setWProgressMessage("进度：" + pro + " %");
          operateHandler.removeCallbacks(task);
          operateHandler.postDelayed(task, delay);
        }
      }
      // The increment runs on every tick, including the tick that stops at 90 and the final tick.
      pro++;
    }
  };

  /**
   * First backup stage: reads all device contacts and groups into fields off the main thread, then
   * hands off through GET_CONTACT_FINISH.
   */
  public class GetContactAndGroup implements Runnable {
    @Override
    public void run() {
      myContacts = contactManager.getAllContacts();
      myGroups = contactManager.getAllGroups();
      handler.sendEmptyMessage(GET_CONTACT_FINISH);
    }
  }

  /**
   * Second backup stage: builds an object with a person array and an allGroup array from the
   * fields, and stores its text in contactJsonStr for the upload stage.
   */
  public class GetContactAndGroupJsonStr implements Runnable {
    @Override
    public void run() {

      JSONArray cArray = getContactParamJson(myContacts);
      JSONArray gArray = getGroupParamJson(myGroups);
      JSONObject object = new JSONObject();
      try {
        object.put("person", cArray);
        object.put("allGroup", gArray);
      } catch (JSONException e) {
        LogUtil.e("MicroLife",
            "ContactMore >> GetContactAndGroupJsonStr : Error == " + e.toString());
        handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
        e.printStackTrace();
      }

      // 存储到相关字段
      contactJsonStr = object.toString();
      LogUtil.e("MicroLife",
          "ContactMore >> GetContactAndGroupJsonStr : contactJsonStr == "
              + contactJsonStr);

      // Sent after contactJsonStr is assigned, so the upload thread started by handler reads the
      // finished string.
      handler.sendEmptyMessage(GET_CONTACT_JSON_FINISH);
    }
  }

  /**
   * Third backup stage: posts the JSON as a multipart form to the backup endpoint. It reports
   * UPLOAD_CONTACT_FINISH only when the reply's status field is the string 1.
   */
  public class UpLoadContactAndGroup implements Runnable {
    @Override
    public void run() {

      String path = "http://" + MicrolifeAPIV1.MICROLIF_URL + "/contacts/backup.action";

      // Connect and read timeouts of 50 000 ms each, so a stalled server fails the backup after
      // about 50 s in either phase.
      int REQUEST_TIMEOUT = 50 * 1000;
      int SO_TIMEOUT = 50 * 1000;
      BasicHttpParams httpParams = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
      HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
      HttpClient client = new DefaultHttpClient(httpParams);
      client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
      HttpPost httppost = new HttpPost(path);
      MultipartEntity mpEntity = new MultipartEntity();
      try {

        // Part casid identifies the logged-in user. Part contacts holds the JSON encoded by
        // Base64Util.encryptStr; the restore path applies Base64Util.decryptStr to the downloaded
        // string.
        mpEntity.addPart("casid", new StringBody(new DB_User(ContactMore.this).getLoginCasid()));
        // Rebuilding the string from its bytes with the UTF-8 charset name can throw
        // UnsupportedEncodingException, as the StringBody constructors can; the catch below
        // handles both.
        String string = new String(contactJsonStr.getBytes(), "utf-8");
        mpEntity.addPart("contacts", new StringBody(Base64Util.encryptStr(string)));

      } catch (UnsupportedEncodingException e) {

        handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
        LogUtil.e("MicroLife", "ContactMore >> UpLoadContactAndGroup : mpEntityError == "
            + e.toString());
        e.printStackTrace();
      }
      httppost.setEntity(mpEntity);

      try {

        // Blocking call on this worker thread; any I/O error or timeout lands in the outer catch
        // and sends BACKUP_CONTACT_FAILED.
        HttpResponse response = client.execute(httppost);
        HttpEntity resEntity = response.getEntity();
        if (resEntity != null) {
          String backStr = EntityUtils.toString(resEntity, "utf-8");
          LogUtil.i("MicroLife",
              "ContactMore >> UpLoadContactAndGroup : backStr == " + backStr);
          // An empty body or unparsable JSON counts as a failure. A missing status key leaves
          // status empty, which also fails.
          if (!TextUtils.isEmpty(backStr)) {
            JSONObject obj;
            try {
              obj = new JSONObject(backStr);
              String status = "";
              if (obj.has("status")) {
                status = obj.getString("status");
              }
              if ("1".equals(status)) {
                handler.sendEmptyMessage(UPLOAD_CONTACT_FINISH);
              } else {
                handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
              }
            } catch (Exception e) {
              handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
              LogUtil.e(
                  "MicroLife",
                  "ContactMore >> UpLoadContactAndGroup : JSONObjectError == "
                      + e.toString());

              e.printStackTrace();
            }
          } else {
            handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
            LogUtil.e("MicroLife",
                "ContactMore >> UpLoadContactAndGroup : downStr = null");
          }
        }
        if (resEntity != null) {
          // Consuming the entity frees the connection before the connection manager is shut down.
          resEntity.consumeContent();
        }
        client.getConnectionManager().shutdown();

      } catch (Exception e) {

        handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
        LogUtil.e("MicroLife",
            "ContactMore >> UpLoadContactAndGroup : responseError == " + e.toString());
        e.printStackTrace();
      }
    }

  }

  /**
   * First restore stage: sends a GET with casid and the parameters added by mApi.addMd5Parma. On
   * status 1 it saves the contacts field for decoding.
   */
  public class DownLoadContactAndGroup implements Runnable {

    @Override
    public void run() {

      String path = "http://" + MicrolifeAPIV1.MICROLIF_URL + "/contacts/restore.action";
      HttpRequestParameters ps = new HttpRequestParameters();
      ps.addParameters("casid", new DB_User(ContactMore.this).getLoginCasid());
      mApi.addMd5Parma(ps);
      HttpGetRequest hconn = new HttpGetRequest(ps, path);
      HttpResponseResultModel hrrm = hconn.getResponse(false);
      // A transport failure, an empty body, a status other than 1, or bad JSON each send
      // RESTORE_CONTACTF_FAILED.
      if (hrrm.isIsSucess()) {
        String ret = hrrm.getResult();
        JSONObject jsonObject;
        try {
          if (!TextUtils.isEmpty(ret)) {
            jsonObject = new JSONObject(ret);
            String status = "";
            if (jsonObject.has("status")) {
              status = jsonObject.getString("status");
            }
            LogUtil.i("MicroLife", "ContactMore >> DownLoadContactAndGroup : status == "
                + status);

            if ("1".equals(status)) {
              // A missing contacts key stores an empty string and still counts as a successful
              // download.
              downloadJsonStr = jsonObject.has("contacts") ? jsonObject.getString("contacts") : "";
              handler.sendEmptyMessage(DOWNLOAD_CONTACT_FINISH);
            } else {
              handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
            }
          } else {
            handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
          }

        } catch (JSONException e) {
          handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
          e.printStackTrace();
        }
      } else {
        handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
      }
    }

  }

  /**
   * Second restore stage: decodes downloadJsonStr and parses it through jsonAnaly into
   * myAnalyContacts and myAnalyGroups.
   */
  public class AnalyContactAndGroup implements Runnable {
    @Override
    public void run() {
      try {
        String contacts = downloadJsonStr;
        // 解析JSONString
        jsonAnaly(Base64Util.decryptStr(contacts));
      } catch (Exception e) {
        LogUtil.e("MicroLife",
            "ContactMore >> AnalyContactAndGroup : DesUtil.decrypt == " + e.toString());
        handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
        e.printStackTrace();
      }
      handler.sendEmptyMessage(ANALY_CONTACT_FINISH);
    }
  }

  /**
   * Final restore stage, in order: clears all local groups, recreates the backed-up groups, then
   * inserts or matches contacts and adds them to groups. Memberships are therefore added after the
   * groups exist again.
   */
  public class CreateNewContactAndGroup implements Runnable {
    @Override
    public void run() {
      // clean All
      contactManager.cleanAllGroups();
      createGroups(myAnalyGroups);

      createContactsV2(myAnalyContacts);

      handler.sendEmptyMessage(CREATE_CONTACT_FINISH);
    }
  }

  /**
   * 获取联系人Json
   * 
   * @param myContact
   */
  private JSONArray getContactParamJson(List<Contact> myContact) {
    // One object per contact from joinContactJson, in list order; a null or empty list gives an
    // empty array.
    JSONArray array = new JSONArray();
    if (myContact != null && myContact.size() > 0) {
      for (int index = 0; index < myContact.size(); index++) {
        Contact c = myContact.get(index);
        JSONObject object = joinContactJson(c);
        array.put(object);
      }
    }
    return array;
  }

  /**
   * 拼接联系人合所在组的JsonObject
   * 
   * @param c
   */
  private JSONObject joinContactJson(Contact c) {
    // Builds the per-contact object whose keys contactAnaly reads back on restore. Each value
    // passes through StringUtil.replaceNull before put, and keys with no source in Contact are
    // written as empty strings.
    JSONObject contactObject = new JSONObject();
    try {
      contactObject.put("suffixString", "");
      contactObject.put("familyName", StringUtil.replaceNull(c.getFamilyName()));
      contactObject.put("familyNamePinyin", "");
      contactObject.put("givenName", StringUtil.replaceNull(c.getGivenName()));
      contactObject.put("givenNamePinyin", "");
      contactObject.put("middleName", "");
      contactObject.put("prefixName", StringUtil.replaceNull(c.getPrefixName()));
      contactObject.put("suffixName", StringUtil.replaceNull(c.getSuffixName()));
      contactObject.put("phoneticFamilyName", StringUtil.replaceNull(c.getPhoneticFamilyName()));
      contactObject.put("phoneticGivenName", StringUtil.replaceNull(c.getPhoneticGivenName()));
      // middleName was put as an empty string above; this put replaces it with the contact's
      // value, because put overwrites an existing key.
      contactObject.put("middleName", StringUtil.replaceNull(c.getMiddleName()));
      contactObject.put("nickName", StringUtil.replaceNull(c.getNickname()));

      contactObject.put("position", StringUtil.replaceNull(c.getPosition()));
      // Company is stored under orgnization, and the QQ and Renren accounts under tenentBlog and
      // renrenBlog; contactAnaly reads the same spellings.
      contactObject.put("orgnization", StringUtil.replaceNull(c.getCompany()));
      contactObject.put("department", "");
      contactObject.put("jobTitle", "");

      contactObject.put("birthday", "");
      contactObject.put("note", StringUtil.replaceNull(c.getNote()));

      contactObject.put("renrenBlog", StringUtil.replaceNull(c.getRenrenAccount()));
      contactObject.put("microBlog", "");
      contactObject.put("tenentBlog", StringUtil.replaceNull(c.getQqAccount()));
      contactObject.put("sinaBlog", StringUtil.replaceNull(c.getSinaAccount()));

      // personId carries the contact's local id, which contactAnaly restores through setLocalId.
      contactObject.put("personId", StringUtil.replaceNull(c.getLocalId()));
      contactObject.put("prefixString", "");
    } catch (JSONException e) {
      LogUtil.e("MicroLife",
          "ContactMore >> joinContactJson : addNomalStrError ==" + e.toString());
      handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
      e.printStackTrace();
    }

    // Phones, emails, addresses, web sites and IMs each become an array of two-field objects, type
    // first and value second; an address keeps only its value, under street.
    JSONArray phoneArray = new JSONArray();
    try {
      for (KeyValuePair<String, String> keyValue : c.getPhones()) {
        JSONObject obj = new JSONObject();
        obj.put("phoneType", StringUtil.replaceNull(keyValue.getKey()));
        obj.put("phone", StringUtil.replaceNull(keyValue.getValue()));
        phoneArray.put(obj);
      }
      contactObject.put("phones", phoneArray);
    } catch (JSONException e) {
      LogUtil.e("MicroLife",
          "ContactMore >> joinContactJson : addPhonesError ==" + e.toString());
      handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
      e.printStackTrace();
    }

    JSONArray mailArray = new JSONArray();
    try {
      for (KeyValuePair<String, String> keyValue : c.getEmails()) {
        JSONObject obj = new JSONObject();
        obj.put("emailType", StringUtil.replaceNull(keyValue.getKey()));
        obj.put("email", StringUtil.replaceNull(keyValue.getValue()));
        mailArray.put(obj);
      }
      contactObject.put("emails", mailArray);
    } catch (JSONException e) {
      LogUtil.e("MicroLife",
          "ContactMore >> joinContactJson : addEmailsError == " + e.toString());
      handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
      e.printStackTrace();
    }

    JSONArray addresArray = new JSONArray();
    try {
      for (KeyValuePair<String, String> keyValue : c.getAddresses()) {
        JSONObject obj = new JSONObject();

        obj.put("addressType", StringUtil.replaceNull(keyValue.getKey()));
        obj.put("street", StringUtil.replaceNull(keyValue.getValue()));
        addresArray.put(obj);
      }
      contactObject.put("address", addresArray);
    } catch (JSONException e) {
      LogUtil.e("MicroLife",
          "ContactMore >> joinContactJson : addAddressesError == " + e.toString());
      handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
      e.printStackTrace();
    }

    JSONArray webArray = new JSONArray();
    try {
      for (KeyValuePair<String, String> keyValue : c.getWebSiteList()) {
        JSONObject obj = new JSONObject();

        obj.put("webSiteType", StringUtil.replaceNull(keyValue.getKey()));
        obj.put("webSite", StringUtil.replaceNull(keyValue.getValue()));
        webArray.put(obj);
      }
      contactObject.put("webSites", webArray);
    } catch (JSONException e) {
      LogUtil.e("MicroLife",
          "ContactMore >> joinContactJson : addWebSiteListError == " + e.toString());
      handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
      e.printStackTrace();
    }

    JSONArray imArray = new JSONArray();
    try {
      for (KeyValuePair<String, String> keyValue : c.getImList()) {
        JSONObject obj = new JSONObject();

        obj.put("imType", StringUtil.replaceNull(keyValue.getKey()));
        obj.put("im", StringUtil.replaceNull(keyValue.getValue()));
        imArray.put(obj);
      }
      contactObject.put("ims", imArray);
    } catch (JSONException e) {
      LogUtil.e("MicroLife",
          "ContactMore >> joinContactJson : addImListError == " + e.toString());
      handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
      e.printStackTrace();
    }

    // Groups are looked up per contact through ContactManager. The groups key is written only when
    // the contact belongs to at least one group, and contactAnaly reads it only if it is present.
    List<Group> groups = contactManager.getGroupsOfContact(c.getLocalId());

    if (groups != null && groups.size() > 0) {
      JSONArray groupArray = new JSONArray();
      for (int i = 0; i < groups.size(); i++) {
        Group g = new Group();
        g = groups.get(i);
        JSONObject obj = new JSONObject();
        try {
          obj.put("groupId", StringUtil.replaceNull(g.getLocalId()));
          obj.put("groupName", StringUtil.replaceNull(g.getGroupTitle()));
        } catch (JSONException e) {
          LogUtil.e("MicroLife",
              "ContactMore >> joinContactJson : addGroupsError == " + e.toString());
          handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
          e.printStackTrace();
        }
        groupArray.put(obj);
      }
      try {
        contactObject.put("groups", groupArray);
      } catch (JSONException e) {
        LogUtil.e("MicroLife",
            "ContactMore >> joinContactJson : addGroupsError == " + e.toString());
        handler.sendEmptyMessage(BACKUP_CONTACT_FAILED);
        e.printStackTrace();
      }
    }
    return contactObject;
  }

  /**
   * Serializes each group as groupId and groupName without replaceNull. Android's org.json removes
   * a key when put is given a null value, and groupAnaly reads a missing key as an empty string.
   */
  private JSONArray getGroupParamJson(List<Group> myGroup) {
    JSONArray array = new JSONArray();
    if (myGroup != null && myGroup.size() > 0) {
      for (int index = 0; index < myGroup.size(); index++) {
        Group g = myGroup.get(index);
        JSONObject object = new JSONObject();
        try {
          object.put("groupId", g.getLocalId());
          object.put("groupName", g.getGroupTitle());
        } catch (JSONException e) {
          LogUtil.e("MicroLife",
              "ContactMore >> getGroupParamJson : addGroupStrError ==" + e.toString());
          e.printStackTrace();
        }
        array.put(object);
      }

    }
    return array;
  }

  /**
   * 下载数据解析成联系人序列表合所在组的序列表
   * 
   * @param contacts
   */
  private void jsonAnaly(String contacts) {
    // 如果contacts== null
    LogUtil.i("MicroLife", "ContactMore >> jsonAnaly : contacts == " + contacts);
    // An empty decoded string fails the restore. Otherwise person and allGroup must both be
    // arrays, because getJSONArray throws for a missing or non-array key.
    if (!TextUtils.isEmpty(contacts)) {
      JSONObject obj;
      try {
        obj = new JSONObject(contacts);
        // 1.解析联系人
        JSONArray cArray = obj.getJSONArray("person");
        JSONArray gArray = obj.getJSONArray("allGroup");
        // Both arrays are fetched before either list is assigned, so when one is missing this call
        // updates neither field.
        myAnalyContacts = contactAnaly(cArray);
        myAnalyGroups = groupAnaly(gArray);
      } catch (JSONException e) {
        LogUtil.e("MicroLife", "ContactMore >> jsonAnaly : Error == " + e.toString());
        handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
        e.printStackTrace();
      }
    } else {
      handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
    }

  }

  /**
   * 解析联系人
   * 
   * @param cArray
   */
  private List<Contact> contactAnaly(JSONArray cArray) {
    // Builds one Contact per array element and reads every missing scalar key as an empty string.
    // An element that throws partway is still added, with the fields set so far.
    List<Contact> contacts = new ArrayList<Contact>();
    if (cArray != null && cArray.length() > 0) {
      for (int i = 0; i < cArray.length(); i++) {
        Contact contact = new Contact();
        try {
          JSONObject obj = (JSONObject) cArray.get(i);
          // 存储到相应字段
          contact.setLocalId(obj.has("personId") ? obj.getString("personId") : "");
          contact.setSinaAccount(obj.has("sinaBlog") ? obj.getString("sinaBlog") : "");
          contact.setQqAccount(obj.has("tenentBlog") ? obj.getString("tenentBlog") : "");
          contact.setRenrenAccount(obj.has("renrenBlog") ? obj.getString("renrenBlog") : "");

          contact.setNote(obj.has("note") ? obj.getString("note") : "");
          contact.setCompany(obj.has("orgnization") ? obj.getString("orgnization") : "");
          contact.setPosition(obj.has("position") ? obj.getString("position") : "");
          contact.setNickname(obj.has("nickName") ? obj.getString("nickName") : "");

          contact.setMiddleName(obj.has("middleName") ? obj.getString("middleName") : "");
          contact.setPhoneticGivenName(obj.has("phoneticGivenName") ? obj
              .getString("phoneticGivenName") : "");
          contact.setPhoneticFamilyName(obj.has("phoneticFamilyName") ? obj
              .getString("phoneticFamilyName") : "");
          contact.setSuffixName(obj.has("suffixName") ? obj.getString("suffixName") : "");
          contact.setPrefixName(obj.has("prefixName") ? obj.getString("prefixName") : "");
          contact.setGivenName(obj.has("givenName") ? obj.getString("givenName") : "");
          // After the names are set, the display name is their plain concatenation of family,
          // middle and given name with no separator; Li, empty and Lei give LiLei.
          contact.setFamilyName(obj.has("familyName") ? obj.getString("familyName") : "");

          // displayName
          contact.setDisplayName(contact.getFamilyName() + contact.getMiddleName()
              + contact.getGivenName());

          // Each list is replaced only when its key exists, so an absent list keeps whatever a new
          // Contact starts with.
          if (obj.has("phones")) {
            JSONArray pArray = obj.getJSONArray("phones");
            List<KeyValuePair<String, String>> pLists = new ArrayList<KeyValuePair<String, String>>();
            for (int p = 0; p < pArray.length(); p++) {
              JSONObject pObj = (JSONObject) pArray.get(p);
              KeyValuePair<String, String> pKv = new KeyValuePair<String, String>("", "");
              pKv.setKey(pObj.has("phoneType") ? pObj.getString("phoneType") : "");
              pKv.setValue(pObj.has("phone") ? pObj.getString("phone") : "");
              pLists.add(pKv);
            }
            contact.setPhones(pLists);
          }

          if (obj.has("emails")) {

            JSONArray eArray = obj.getJSONArray("emails");
            List<KeyValuePair<String, String>> eLists = new ArrayList<KeyValuePair<String, String>>();
            for (int e = 0; e < eArray.length(); e++) {
              JSONObject eObj = (JSONObject) eArray.get(e);
              KeyValuePair<String, String> eKv = new KeyValuePair<String, String>("", "");
              eKv.setKey(eObj.has("emailType") ? eObj.getString("emailType") : "");
              eKv.setValue(eObj.has("email") ? eObj.getString("email") : "");
              eLists.add(eKv);
            }
            contact.setEmails(eLists);
          }

          if (obj.has("address")) {

            JSONArray aArray = obj.getJSONArray("address");
            List<KeyValuePair<String, String>> aLists = new ArrayList<KeyValuePair<String, String>>();
            for (int a = 0; a < aArray.length(); a++) {
              JSONObject aObj = (JSONObject) aArray.get(a);
              KeyValuePair<String, String> aKv = new KeyValuePair<String, String>("", "");
              aKv.setKey(aObj.has("addressType") ? aObj.getString("addressType") : "");
              aKv.setValue(aObj.has("street") ? aObj.getString("street") : "");
              aLists.add(aKv);
            }
            contact.setAddresses(aLists);
          }

          if (obj.has("webSites")) {

            JSONArray wArray = obj.getJSONArray("webSites");
            List<KeyValuePair<String, String>> wLists = new ArrayList<KeyValuePair<String, String>>();
            for (int w = 0; w < wArray.length(); w++) {
              JSONObject wObj = (JSONObject) wArray.get(w);
              KeyValuePair<String, String> wKv = new KeyValuePair<String, String>("", "");
              wKv.setKey(wObj.has("webSiteType") ? wObj.getString("webSiteType") : "");
              wKv.setValue(wObj.has("webSite") ? wObj.getString("webSite") : "");
              wLists.add(wKv);
            }
            contact.setWebSiteList(wLists);
          }

          if (obj.has("ims")) {

            JSONArray iArray = obj.getJSONArray("ims");
            List<KeyValuePair<String, String>> iLists = new ArrayList<KeyValuePair<String, String>>();
            for (int imIdx = 0; imIdx < iArray.length(); imIdx++) {
              JSONObject iObj = (JSONObject) iArray.get(imIdx);
              KeyValuePair<String, String> iKv = new KeyValuePair<String, String>("", "");
              iKv.setKey(iObj.has("imType") ? iObj.getString("imType") : "");
              iKv.setValue(iObj.has("im") ? iObj.getString("im") : "");
              iLists.add(iKv);
            }
            contact.setImList(iLists);
          }
          // Group memberships are kept as pairs, groupId as key and groupName as value;
          // moveToGroup later uses the key as the group id.
          if (obj.has("groups")) {
            JSONArray gArray = obj.getJSONArray("groups");
            List<KeyValuePair<String, String>> gLists = new ArrayList<KeyValuePair<String, String>>();
            for (int g = 0; g < gArray.length(); g++) {
              JSONObject gObj = (JSONObject) gArray.get(g);
              KeyValuePair<String, String> gKv = new KeyValuePair<String, String>("", "");
              gKv.setKey(gObj.has("groupId") ? gObj.getString("groupId") : "");
              gKv.setValue(gObj.has("groupName") ? gObj.getString("groupName") : "");

              gLists.add(gKv);
            }
            contact.setGroups(gLists);

          }

        } catch (JSONException e) {
          LogUtil.e("MicroLife", "ContactMore >> contactAnaly : Error == "
              + e.toString());
          handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
          e.printStackTrace();
        }
        contacts.add(contact);
      }

    }
    return contacts;
  }

  /**
   * 解析组
   * 
   * @param gArray
   */
  private List<Group> groupAnaly(JSONArray gArray) {
    // Same pattern as contactAnaly, applied to the allGroup array: one Group per element, with
    // missing keys read as empty strings.
    List<Group> groups = new ArrayList<Group>();
    if (gArray != null && gArray.length() > 0) {
      for (int i = 0; i < gArray.length(); i++) {
        Group group = new Group();
        try {
          JSONObject obj = (JSONObject) gArray.get(i);
          group.setLocalId(obj.has("groupId") ? obj.getString("groupId") : "");
          group.setGroupTitle(obj.has("groupName") ? obj.getString("groupName") : "");
        } catch (JSONException e) {
          LogUtil.e("MicroLife", "ContactMore >> groupAnaly : Error == "
              + e.toString());
          handler.sendEmptyMessage(RESTORE_CONTACTF_FAILED);
          e.printStackTrace();
        }
        groups.add(group);
      }
    }

    LogUtil.i("MicroLife", "ContactMore >> groupAnaly : GroupSize == " + groups.size());
    return groups;
  }

  /**
   * 创建组
   * 
   * @param groups
   */
  private void createGroups(List<Group> groups) {
    // Creates each restored group through ContactManager.newGroup, in array order.
    if (groups != null && groups.size() > 0) {
      for (int i = 0; i < groups.size(); i++) {
        Group group = groups.get(i);
        contactManager.newGroup(group);
      }
    }
  }

  /**
   * 创建联系人(判断本地有无，有就不重新创建)
   * 
   * @param contacts
   */
  private void createContacts(List<Contact> contacts) {
    // For each backed-up contact, looks up the device contact with the same local id and acts only
    // if one exists. It inserts a new copy when both names are non-empty and differ, or when both
    // phone lists are non-empty and differ in size or in any value at the same position. Otherwise
    // it only adds group memberships to the existing id. Phones 123, 456 against 123, 789 differ
    // at index 1 and trigger an insert.
    if (contacts != null && contacts.size() > 0) {
      for (int i = 0; i < contacts.size(); i++) {
        Contact backContact = contacts.get(i);
        String contactId = backContact.getLocalId();
        Contact loacalContact = contactManager.getContactByLocalId(contactId);
        // 判断是否需要插入
        boolean needInsert = false;
        if (loacalContact != null && backContact != null) {
          String backName =
              backContact.getFamilyName() + backContact.getMiddleName() + backContact.getGivenName();
          String localName =
              loacalContact.getFamilyName() + loacalContact.getMiddleName()
                  + loacalContact.getGivenName();
          Log.i("MicroLife", "backName" + backName);
          Log.i("MicroLife", "localName " + localName);
          // 如果名字不同，说明需要插入联系人
          if (!backName.equals(localName) && !TextUtils.isEmpty(backName)
              && !TextUtils.isEmpty(localName)) {
            Log.i("MicroLife", "name  need insert");
            needInsert = true;
          } else {
            // contacts的名字相同
            List<KeyValuePair<String, String>> backPhones = backContact.getPhones();
            List<KeyValuePair<String, String>> localPhones = loacalContact.getPhones();
            if (backPhones != null && backPhones.size() > 0 && localPhones != null
                && localPhones.size() > 0) {
              if (backPhones.size() == localPhones.size()) {
                for (int n = 0; n < backPhones.size(); n++) {
                  // An empty backed-up phone value stops the comparison and leaves needInsert
                  // false.
                  if (TextUtils.isEmpty(backPhones.get(n).getValue())) {
                    needInsert = false;
                    break;
                  } else {
                    if (!backPhones.get(n).getValue().equals(localPhones.get(n).getValue())) {
                      Log.i("MicroLife", "backPhones i need insert"
                          + backPhones.get(n).getValue());
                      Log.i("MicroLife", "localPhones i need insert"
                          + localPhones.get(n).getValue());
                      Log.i("MicroLife", "size i need insert");
                      needInsert = true;
                      break;
                    } else {
                      needInsert = false;
                    }
                  }
                }
              } else {
                Log.i("MicroLife", "size  need insert");
                needInsert = true;
              }
            }
          }
          if (needInsert) {
            // 插入联系人并add到组
            String newContactId = "" + contactManager.newContact(backContact);
            moveToGroup(backContact, newContactId);
          } else {
            // 不用插入contacts
            moveToGroup(backContact, contactId);
          }
        }
      }
    }
  }

  /**
   * 创建联系人(判断本地有无，有就不重新创建)
   * 
   * @param contacts
   */
  private void createContactsV2(List<Contact> contacts) {
    // Called by CreateNewContactAndGroup. For each backed-up contact, compareCantanct returns
    // either a marker string or the id of a matching device contact.
    if (contacts == null) {
      return;
    }
    for (int i = 0; i < contacts.size(); i++) {
      Contact backContact = contacts.get(i);
      if (backContact != null) {
        // 判断是否需要插入
        String res = compareCantanct(backContact);
        // With no device contact list at all, every backed-up contact from the start of the list
        // is inserted, and the loop ends.
        if ("localNull".equals(res)) {
          // 本地没有通讯录
          insertAllContact(contacts);
          return;
        } else if ("need".equals(res)) {
          String newContactId = "" + contactManager.newContact(backContact);
          moveToGroup(backContact, newContactId);
        } else if ("noneed".equals(res)) {

        } else {
          // Any other result is the matching device contact's id, so only group memberships are
          // added and no second copy of the contact is created.
          moveToGroup(backContact, res);
        }
      }

    }
  }

  /**
   * 比较传入 的通讯录是否存在本地
   * 
   * @param contact
   * @return 本地联系人id；本地无通讯录返回"localNull"，未找到返回"need"
   */
  private String compareCantanct(Contact contact) {
    // Loads device contacts only when the cached list is null or empty, so a restore after a
    // backup, which clears the list, compares against the current device contacts.
    if (myContacts == null || myContacts.size() == 0) {
      myContacts = contactManager.getAllContacts();
    }
    if (myContacts == null) {
      Log.e("MicroLife", "localNull");
      return "localNull";
    } else {
      // Returns the first device contact, in list order, that matches. With a non-empty incoming
      // name, a match needs an equal name, using the device display name when its parts are empty,
      // and the same phone count: ZhangSan with 2 phones matches ZhangSan with 2 but not with 3.
      // With an empty incoming name, the device name must also be empty and some phone value must
      // be equal.
      for (int i = 0; i < myContacts.size(); i++) {
        Contact loContact = myContacts.get(i);
        if (loContact != null) {
          // 本地名字
          String loName =
              loContact.getFamilyName() + loContact.getMiddleName() + loContact.getGivenName();
          if (TextUtils.isEmpty(loName)) {
            loName = loContact.getDisplayName();
          }
          LogUtil.i("MicroLife", "loName = " + loName);
          // 传进来的通讯录名字
          String cName =
              contact.getFamilyName() + contact.getMiddleName() + contact.getGivenName();
          contact.getDisplayName();
          LogUtil.i("MicroLife", "cName = " + cName);
          if (!TextUtils.isEmpty(cName)) {
            // 传进来的名字不空
            // 如果存在本地直接返回成功
            if (!TextUtils.isEmpty(loName)) {
              if (loName.equals(cName)) {
                if (loContact.getPhones().size() == contact.getPhones().size()) {
                  Log.e("MicroLife", "找到了");
                  return loContact.getLocalId();
                }
              }
            }
          } else {
            // 传进来的名字是空
            if (TextUtils.isEmpty(loName)) {
              // 本地名字也是空
              List<KeyValuePair<String, String>> cphones = contact.getPhones();
              List<KeyValuePair<String, String>> lphones = loContact.getPhones();
              // 开始比较手机号码
              for (int x = 0; x < cphones.size(); x++) {
                KeyValuePair<String, String> cp = cphones.get(x);
                for (int y = 0; y < lphones.size(); y++) {
                  KeyValuePair<String, String> lp = lphones.get(y);
                  LogUtil.i("MicroLife", "cp.getValue() = " + cp.getValue());
                  LogUtil.i("MicroLife", "lp.getValue() = " + lp.getValue());
                  if ((cp.getValue() + "").equals(lp.getValue() + "")) {
                    return loContact.getLocalId();
                  }
                }
              }
            }
          }
        }
      }
      // 查询完毕
      Log.e("MicroLife", "没找到");
      // No device contact matched, so the caller inserts this one.
      return "need";
    }
  }

  /**
   * Inserts every contact in the list and adds each to its backed-up groups, without comparing
   * against the device.
   */
  private void insertAllContact(List<Contact> contacts) {
    for (int i = 0; i < contacts.size(); i++) {
      Contact backContact = contacts.get(i);
      // newContact's result is turned into a string id for groupAddPerson.
      String newContactId = "" + contactManager.newContact(backContact);
      moveToGroup(backContact, newContactId);
    }
  }

  /**
   * Adds the contact with the given id to each group whose id is the key of a pair in the
   * contact's groups list; does nothing when that list is null or empty.
   */
  private void moveToGroup(Contact backContact, String newContactId) {
    if (backContact.getGroups() != null && backContact.getGroups().size() > 0) {
      for (int j = 0; j < backContact.getGroups().size(); j++) {
        KeyValuePair<String, String> group = backContact.getGroups().get(j);
        contactManager.groupAddPerson(group.getKey(), newContactId, true);
      }
    }
  }

  /**
   * show ProgressDialog
   * 
   * @param message
   */
  private void showWProgress(String message) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
    }
    setWProgressTitle(message);
    // Not cancelable, so the Back key cannot close the dialog while the stage chain runs.
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  private void setWProgressTitle(String s) {
    progressDialog.setTitle(s);
  }

  private void setWProgressMessage(String s) {
    progressDialog.setMessage(s);
  }

  /**
   * close ProgressDialog
   */
  private void hideWProgress() {
    if (progressDialog != null || progressDialog.isShowing()) {
      // Skips the dismiss when the activity is finishing.
      if (this == null || isFinishing()) {
        return;
      }
      progressDialog.dismiss();
    }
  }

  @Override
  protected void onDestroy() {
    // Closes the database opened in initData and empties the contact and group lists held by this
    // activity.
    db.close();

    if (myContacts != null) {
      myContacts.clear();
    }
    if (myGroups != null) {
      myGroups.clear();
    }

    if (myAnalyContacts != null) {
      myAnalyContacts.clear();
    }
    if (myAnalyGroups != null) {
      myAnalyGroups.clear();
    }

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // Closes the progress dialog when the screen is paused.
    hideWProgress();
    super.onPause();
  }
}
