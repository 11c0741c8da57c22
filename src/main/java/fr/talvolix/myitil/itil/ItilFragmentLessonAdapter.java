/*
 * Supplies the lesson pager with one fragment per lesson page and chooses the fragment class from
 * the page type. For an animation page it also checks whether that page's clip has been
 * downloaded, using the clip's slot in the progress clips_version string.
 */
package fr.talvolix.myitil.itil;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.LessonProgress;

/**
 * This class show the fragments of the lesson.
 *
 * Features:
 * - Send different fragment depend on lesson's content:
 *      + ItilLessonNoClip
 *      + ItilLessonClip
 *      + ItilLessonExplanation
 *      + ItilLessonDescription
 *      + ItilLessonFinish
 *      + new Fragment()
 *
 */
class ItilFragmentLessonAdapter extends FragmentStatePagerAdapter {
    ITILLesson currentLesson;
    LessonProgress lessonProgress;

    /**
     * The context argument is accepted but not kept.
     */
    public ItilFragmentLessonAdapter(FragmentManager fm, ITILLesson currentLesson, LessonProgress currentLessonProgress, Context context) {
        super(fm);
        this.currentLesson = currentLesson;
        this.lessonProgress = currentLessonProgress;
    }

    @Override
    public Fragment getItem(int position) {
        // Counts the animation pages up to and including position, so for an animation page
        // clipNumber-1 is its slot in clips_version. For example, pages Analogy, Animation,
        // Animation at position 2 give clipNumber 2, which is slot 1.
        int clipNumber = 0;
        for (int i = 0; i <= position; i++)
            if (currentLesson.getLessonPages().get(i).getType().equals("LessonAnimation")) clipNumber++;

        // For a non-animation page that comes before any animation, clipNumber is 0. The index -1
        // below is never read, because the type test before && fails first.
        String[] tempVersions = lessonProgress.getClips_version().split(";");
        // Checked in order: an animation page whose slot is "0" gets ItilLessonNoClip, any other
        // animation page gets ItilLessonClip, then the Analogy, Framework and Completion types get
        // their own fragments, and any other type gets an empty Fragment.
        return currentLesson.getLessonPages().get(position).getType().equals("LessonAnimation") && tempVersions[clipNumber-1].equals("0") ?
                new ItilLessonNoClip(currentLesson, currentLesson.getLessonPages().get(position), lessonProgress, position, clipNumber-1) :
                currentLesson.getLessonPages().get(position).getType().equals("LessonAnimation") && !lessonProgress.getClips_version().equals("0") ?
                        new ItilLessonClip(currentLesson, currentLesson.getLessonPages().get(position), lessonProgress, position, clipNumber-1) :
                        currentLesson.getLessonPages().get(position).getType().equals("LessonAnalogy") ?
                                new ItilLessonExplanation(currentLesson.getLessonPages().get(position), lessonProgress, position) :
                                currentLesson.getLessonPages().get(position).getType().equals("LessonFramework") ?
                                        new ItilLessonDescription(currentLesson.getLessonPages().get(position), lessonProgress, position) :
                                        currentLesson.getLessonPages().get(position).getType().equals("LessonCompletion") ?
                                                new ItilLessonFinish(currentLesson, lessonProgress, position):
                                                new Fragment();
    }

    @Override
    public int getCount() {
        // One pager page per lesson page.
        return currentLesson.getLessonPages().size();
    }
}
