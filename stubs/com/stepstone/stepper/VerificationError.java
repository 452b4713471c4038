// Stand-in for the stepper library's com.stepstone.stepper.VerificationError, which no registry
// serves: why a step may not be left (the wizard's steps never make one; they return null).
package com.stepstone.stepper;

public class VerificationError {
}
