/*
 * Task supplier that keeps one fixed Outcome and passes it through Photo.forwardOutcome on every
 * call.
 */
package app.exif;

import ui.Outcome;

public final class ConstantSupplier implements Photo.TaskSupplier
{
    public final Outcome result;

    public ConstantSupplier(Outcome result)
    {
        this.result = result;
    }

    @Override
    public final Outcome call()
    {
        return Photo.forwardOutcome(result);
    }
}
