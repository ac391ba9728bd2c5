/*
 * Runs a Connection as a scheduled task. The first process call sets its endpoints, starts it and
 * adds this task to the owner's task list. Each call forwards to delegate.process, and when that
 * returns false finish removes the task, detaches the target, unlinks source and target, clears
 * the delegate and stops the scheduler if the owner has no tasks left. run sleeps in 10 ms steps
 * until finished is set, so a thread running it waits for the change to end.
 */
package unnamed;

import java.util.Vector;

final class PollingTask implements Task, Runnable {
      private Component scheduler;
     private boolean initialized;
       /**
        * Marked volatile because finish sets it on one thread while run polls it on another.
        */
       private volatile boolean finished;
      private Connection delegate;
    private Container parent;
    private Component2 target;
    private Component2 source;
   private final Container owner;
       public PollingTask(Container owner, Container parent, Component2 source, Component2 target, Connection delegate) {
super();
this.owner     =   owner;initialized = false;finished = false;this.delegate= delegate; this.target     =   target;this.source     =   source;this.parent     =   parent;scheduler  = parent.getScheduler();}

    public final boolean process() {
          if(!initialized) {delegate.setEndpoints(source, target);this.delegate.onStart(); initialized = true;if(Container.getTasks(owner) == null) {Container.setTasks(owner, new Vector());}Container.getTasks(owner).addElement(this);}boolean running = delegate.process();if(!running) {Container.getTasks(owner).removeElement(this);finish();}return running;
    }

    public final void finish() {
          scheduler.removeTask(this);target.setParent(null);parent.unlink(source, target);delegate.clear();if(Container.getTasks(owner).size() == 0) {scheduler.stopIfIdle();}finished = true;
    }

    public final void dispatch(ImageGraphics graphics) {
          delegate.dispatch(graphics);
    }

    public final void run() {
          // waits until finish() has been called, or until the waiting thread is interrupted
          while(! finished) {try {Thread.sleep(10);} catch(InterruptedException e) {e.printStackTrace(); return;}}
    }

}
