/*
 * Callback for step-by-step progress, with a separate signal when the work is finished.
 */
package d.a.a.a.launch;

public interface StepListener {
    public void onStep(int step);
    public void onFinished();
}
