/*
 * Sends queued SMS rows from SY_SySMS on a background thread. start keeps the context, starts the
 * thread and registers an SmsStatusReceiver for send_sms_brdcat results; wake forces a reload and
 * stop ends the loop. The loop loads unsent rows (bSend=0) due between four hours ago and one hour
 * ahead, ordered by sendTime. It sends the head row once its time has passed and keeps the count
 * of sends within any hour below 100.
 */
package net.dalveria.bxmmsvr;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.SmsStore;

public final class SmsQueueSender implements Runnable
{

    public SmsQueueSender()
    {
        pending = new ArrayList();
        needsReload = true;
        running = true;
        sentTimes = new ArrayList();
    }

    /**
     * Marks the row taken, then sends content of at most 70 characters as one message and longer
     * content as separate parts from divideMessage. Only a sent-status intent is passed, with no
     * delivery report.
     */
    private void sendRecord(SendRecord sendrecord)
    {
        SqlStatement sqlstatement;
        DbHelper db;
        SmsManager smsmanager = SmsManager.getDefault();
        Intent intent = new Intent("send_sms_brdcat");
        intent.putExtra("smsid", sendrecord.recordId);
        // The request code is recordId cast to int. Every part of a long message uses this same
        // intent, so it is not one-shot.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, (int) sendrecord.recordId, intent, 0);
        // bSend=1 is written before sending, so a reload does not pick the row again.
        sqlstatement = new SqlStatement("update SY_SySMS set bSend=1 where ID0=" + sendrecord.recordId, false);
        db = new DbHelper(context);
        db.open();
        
        db.execute(sqlstatement);
        db.close();
        try

        {
            String content = sendrecord.content;
            String tels = sendrecord.tels;
            if(content.length() <= 70)
            {
                sentTimes.add(new Date());
                smsmanager.sendTextMessage(tels, null, content, pendingintent, null);
                return;
                
            }
            // Each part is logged in sentTimes, so a message split into three parts counts as
            // three sends against the hourly limit.
            ArrayList<String> parts = smsmanager.divideMessage(content);
            //  (part by part send)
            for(String part : parts)
            {
                sentTimes.add(new Date());
                smsmanager.sendTextMessage(tels, null, part, pendingintent, null);
            }

        }catch (Exception e) {
			Log.v("Err","发送短信_空" +e.toString());
			// No result will come for a send that threw, so the row is marked failed (10) here.
			sqlstatement = new SqlStatement("update SY_SySMS set bSend=10 where ID0=?", true);
			sqlstatement.addArg(sendrecord.recordId);
			db.open();
			db.execute(sqlstatement);
			db.close();
		}
        
       
    }
    
    
    
    // 最近一小时内发送少于100条
    private boolean withinRateLimit()
    {
        // The backward loop drops times older than one hour without skipping
        // entries. With 99 left it returns true; with 100 it returns false until the oldest
        // expires.
        Date date = new Date();
        date = DateUtil.addField(date, Calendar.HOUR_OF_DAY, -1);
      //  (to delete sentTimes older than one hour)
        for(int i = sentTimes.size() - 1; i >= 0; i--)
        {
            Date sentTime = (Date)sentTimes.get(i);
            if(sentTime.getTime() < date.getTime())
                sentTimes.remove(i);
        }

        return sentTimes.size() < 100;
    }

    
    /**
     * The flag is set before the interrupt, so the woken loop reloads on its next pass; start must
     * have run, since worker is created there.
     */
    public final void wake()
    {
        needsReload = true;
        worker.interrupt();
    }

    
    /**
     * context is assigned before the thread starts because the thread's first pass opens a
     * DbHelper with it.
     */
    public final void start(Context context1)
    {
        context = context1;
        worker = new Thread(this);
        worker.start();
        statusReceiver = new SmsStatusReceiver(this);
        context.registerReceiver(statusReceiver, new IntentFilter("send_sms_brdcat"));
    }

   
    /**
     * Acts only on the first call; the thread leaves its loop when it next checks running, once
     * the interrupted sleep ends.
     */
    public final void stop()
    {
        if(running)
        {
            running = false;
            worker.interrupt();
            if(statusReceiver != null)
            {
                context.unregisterReceiver(statusReceiver);
                statusReceiver = null;
            }
        }
    }

    @Override
    public final void run()
    {
    	
        // Each pass either reloads, sends one due row or sleeps: 120 s when the hourly limit is
        // reached, 5 s after a send, and 10 s when the head is not due yet or the list is empty.
        while(running)
        	 try
        	 {
                 
        	 // An interrupt from wake is caught silently by the outer catch, so this check then
        	 // sees the flag wake set.
        	 if(needsReload)
             {
                 needsReload = false;
                 // The text is a where clause for SmsStore.querySms and the two dates fill its
                 // placeholders in order. At 12:00 the window is 08:00 to 13:00, so rows due
                 // within the next hour wait in the list until their time passes.
                 SqlStatement sqlstatement = new SqlStatement("sendTime>? and sendTime<? and bSend=0", true);
                 Calendar calendar = Calendar.getInstance();
                 calendar.add(Calendar.HOUR_OF_DAY, -4);
                 Date earliest = calendar.getTime();
                 calendar = Calendar.getInstance();
                 calendar.add(Calendar.HOUR_OF_DAY, 1);
                 Date latest = calendar.getTime();
                 sqlstatement.addDate(earliest);
                 sqlstatement.addDate(latest);
                 Log.v("SySvr", "加载短信");

                 pending.clear();
                 DbHelper dbhelper = new DbHelper(context);
                 dbhelper.open();
                 SendRecord records[];
                 SendRecord sendrecord;
               //异常捕捉
                 
        			try
        			{		
	                 records = SmsStore.querySms(dbhelper, sqlstatement, " sendTime");
        			
	                 if(records != null)
	                 {
	                     for(int j = 0; j < records.length; j++)
	                     {
	                         sendrecord = records[j];
	                         pending.add(sendrecord);
	                     }
	
	                 }
	                 // Set only after a successful query; a failed query leaves the list empty, so
	                 // the 50-minute check below can schedule another reload.
	                 lastLoadTime = System.currentTimeMillis();
        			}
        			catch (Exception exception) 
        			{
        				Log.v("Err","V045"+exception.toString());
    				
        			}
                 dbhelper.close();
             }
             if(pending.size() > 0)
             {//  (send when the scheduled send time has passed)
                 if(!withinRateLimit())
                     Thread.sleep(120000L);
                 else
                 {
                     SendRecord head = (SendRecord)pending.get(0);
                     Date now = new Date();
                     // Only the head is checked, since the query orders rows by sendTime and the
                     // rows behind it are due later.
                     if(head.sendTime.getTime() < now.getTime())
                     {
                         // The row leaves the list before sending, so a send that throws is not
                         // retried from the list; its stored bSend is already 1 or 10.
                         pending.remove(0);
                         sendRecord(head);
                         Thread.sleep(5000L);   
                     } else
                     {
                         Thread.sleep(10000L);//(be not send )
                     }
                 }
             } else
             {
                 // Integer division means a reload is forced only from 51 whole minutes after the
                 // last load, e.g. 50 min 59 s does not yet count.
                 if((System.currentTimeMillis() - lastLoadTime) / 60000L > 50L)
                     needsReload = true;
                 Thread.sleep(10000L);
             }
             }

            catch(InterruptedException interruptedexception)
            {
            }
        	 catch (Exception exception) 
         	{
         		// Any other failure drops the list and forces a reload after a 10 s pause; rows
         		// already marked bSend=1 are not reloaded.
         		Log.v("Err","V019"+exception.toString());
     			pending.clear();
     			needsReload=true; 
     			try
    			{
					Thread.sleep(10000L);
				} catch (Exception e) {
				}
         	}
        
    }
      
    
    
    
    ArrayList pending;
    boolean needsReload;
    Thread worker;
    boolean running;
    long lastLoadTime;
    Context context;
    private SmsStatusReceiver statusReceiver;
    /**
     * Times of recent sends, one per part, trimmed to the last hour by withinRateLimit.
     */
    ArrayList sentTimes;

   
}
