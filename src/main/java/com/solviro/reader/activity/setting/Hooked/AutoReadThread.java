/*
 * Runs the subclass's runPersonelLogic over and over on its own thread until setAlive(false) ends
 * the loop. setSuspend(true) makes the loop wait on a shared lock before the next pass.
 * setSuspend(false) and setAlive both notify that lock, so a waiting thread wakes up. The alive
 * flag is checked again after waking, so a thread that is stopped while suspended exits without
 * one more pass.
 */
package com.solviro.reader.activity.setting.Hooked;

/**
 * 自动阅读线程
 */
public abstract class AutoReadThread extends Thread{
    //线程是否挂起
    private volatile boolean suspended = false;
    //线程锁
    private String lock = "";
    //线程存活
    private volatile boolean alive = true;

    /**
     * 设置线程挂起或唤醒
     */
    public void setSuspend(boolean isSuspend) {
        synchronized (lock) {
            this.suspended = isSuspend;
            if (!isSuspend) {
                //唤醒锁上的所有对象
                lock.notifyAll();
            }
        }
    }

    /**
     * 终结线程
     */
    public void setAlive(boolean alive) {
        synchronized (lock) {
            this.alive = alive;
            lock.notifyAll();
        }
    }

    /**
     * 线程是否挂起
     */
    public boolean isSuspend() {

        return suspended;
    }


    @Override
    public void run() {
        // Each pass first checks the suspend flag under the lock, then runs the logic outside the
        // lock, so setSuspend and setAlive are never blocked by a long reading step.
        while(alive) {
            synchronized (lock) {
                //如果线程挂起，让线程等待
                if (suspended) {
                    try {
                        // An InterruptedException is only printed, and the loop goes on to the
                        // alive check.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            //进行阅读逻辑
            if (alive) runPersonelLogic();
        }
    }

    public abstract void runPersonelLogic();

}
