/*
 * Flags for which sink statistics counters to reset, with each setter adding its Fields constant
 * to dirtyFields; the enum constants match the property names one to one.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class ResetSinkstatJson {
    public enum Fields {resetOverrun, resetUnderrun, resetCorrection, resetAvrDelay, resetRx, resetLost, resetResync}
    /**
     * All flags are primitive and start false. The value and the dirty mark differ:
     * {"resetRx":false} marks resetRx dirty with value false, while leaving it out keeps it clean
     * and also false.
     */
    private boolean resetOverrun;
    private boolean resetUnderrun;
    private boolean resetCorrection;
    private boolean resetAvrDelay;
    private boolean resetRx;
    private boolean resetLost;
    private boolean resetResync;

    /**
     * Starts empty; a setter call is the only way a constant enters it, and a repeated call adds
     * nothing new.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setResetOverrun(boolean v) {dirtyFields.add(Fields.resetOverrun); resetOverrun = v;}

    public void setResetUnderrun(boolean v) {dirtyFields.add(Fields.resetUnderrun); resetUnderrun = v;}

    public void setResetCorrection(boolean v) {dirtyFields.add(Fields.resetCorrection); resetCorrection = v;}

    public void setResetAvrDelay(boolean v) {dirtyFields.add(Fields.resetAvrDelay); resetAvrDelay = v;}

    public void setResetRx(boolean v) {dirtyFields.add(Fields.resetRx); resetRx = v;}

    public void setResetLost(boolean v) {dirtyFields.add(Fields.resetLost); resetLost = v;}

    public void setResetResync(boolean v) {dirtyFields.add(Fields.resetResync); resetResync = v;}

    public boolean isResetOverrun() {return resetOverrun;}

    public boolean isResetUnderrun() {return resetUnderrun;}

    public boolean isResetCorrection() {return resetCorrection;}

    public boolean isResetAvrDelay() {return resetAvrDelay;}

    public boolean isResetRx() {return resetRx;}

    public boolean isResetLost() {return resetLost;}

    public boolean isResetResync() {return resetResync;}

    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
