/*
 * One row of LookContactAdapter: kind picks its layout, and recordId is the ID0 that row queries.
 */
package net.velmeto.CloudAst;

final class LookContactRecord {

    LookContactRecord(LookContactAct activity) {
        this.activity = activity;
    }

    int kind;
    long recordId;
    long sortTime;
    final LookContactAct activity;
}
