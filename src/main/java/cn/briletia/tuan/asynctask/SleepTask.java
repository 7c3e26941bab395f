/*
 * Runs an optional job on the background thread, then sleeps for a fixed time, then runs an
 * optional callback once the task finishes, when AsyncTask calls onPostExecute on the main thread.
 * The job and the callback are set before execute. setConditionSatisfied installs a job that polls
 * a condition every 100 ms, so the task can wait for a condition with an upper bound and then act
 * on it.
 */
package cn.briletia.tuan.asynctask;

import android.os.AsyncTask;

import cn.briletia.tuan.util.MethodHandler;

public class SleepTask extends AsyncTask<Void, Void, Void> {

    protected MethodHandler<Void> sleepMethod;
    private MethodHandler<Void> postMethod;
    /**
     * The sleep time is in milliseconds. At the default of 0, the callback follows the job with no
     * extra wait.
     */
    private int sleepTime = 0;

    @Override
    protected Void doInBackground(Void... params) {
        if (sleepMethod != null) {
            sleepMethod.process(null);
        }
        try {
            // The fixed sleep still follows the job, so the total wait is the job's time plus
            // sleepTime.
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (postMethod != null) {
            postMethod.process(null);
        }
    }

    public void setSleepMethod(MethodHandler<Void> handler) {
        sleepMethod = handler;
    }

    public void setSleepTime(int time) {
        sleepTime = time;
    }

    public void setPostMethod(MethodHandler<Void> handler) {
        postMethod = handler;
    }

    public interface ConditionSatisfied {
        public boolean satisfied();
    }

    /**
     * The loop checks the condition before every sleep and stops once count goes past
     * maxSleepTime. For maxSleepTime 250 it checks at 0, 100 and 200 ms and gives up after the 300
     * ms sleep without a last check. An interrupted sleep does not add to count. This replaces any
     * job set earlier, and it returns this so calls can be chained.
     */
    public SleepTask setConditionSatisfied(final ConditionSatisfied cs, final int maxSleepTime) {
        setSleepMethod(new MethodHandler<Void>() {
            @Override
            public void process(Void para) {
                int count = 0;
                while (true) {
                    if (cs.satisfied()) {
                        break;
                    } else {
                        try {
                            Thread.sleep(100);
                            count += 100;
                            if (count > maxSleepTime) {
                                break;
                            }
                        } catch (InterruptedException e) {

                        }
                    }
                }
            }
        });

        return this;
    }
}
