/*
 * Runs a repeating background job on a java.util.Timer: startTask schedules RemindTask to run at
 * once and then every minute, and stopTask cancels the timer.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;

import java.util.Timer;


public class TimerLogic {
    private Timer timer = new Timer();
    public void startTask(javax.servlet.ServletContextEvent event) {
        int f_time = 1;

        LogWriter.debug("-定时启动开始运行，时间间隔" + f_time +
                            " 分钟-");
        // 1 minute × 60 × 1000 gives a period of 60000 ms.
        long longTimers = f_time * 60 * 1000;
        timer.schedule(new RemindTask(), 0,
                       longTimers);
    }

    /**
     * A cancelled Timer cannot schedule tasks again, so calling startTask on this instance after
     * stopTask throws IllegalStateException.
     */
    public void stopTask() {
        if (timer != null) {
            timer.cancel();
        }
    }

    static class RemindTask extends java.util.TimerTask {
        public void run() {
            try {
                LogWriter.debug("定时执行中...");
            } catch (Exception e) {
                LogWriter.error("定时业务出现异常!  " + e.toString(), TimerLogic.class);
            }
        }
    }

}
