// Stand-in for the stepper library's com.stepstone.stepper.Step, which no registry serves: a page
// of a stepper, asked whether the person may go on and told when it is shown or blocked.
package com.stepstone.stepper;

public interface Step {
    /** Null lets the stepper go on to the next step. */
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
