/*
 * Closes the dialog it is attached to by cancelling it; the task given to the constructor is
 * stored and not otherwise used.
 */
package fr.talvolix.myitil.itil;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ItilChapters.getClipsInfos task;

    CancelClickListener(ItilChapters.getClipsInfos task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
