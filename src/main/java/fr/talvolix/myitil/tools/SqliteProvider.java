/*
 * Stores lesson and quiz progress records in a local database through the DataFramework library.
 * The constructor opens the database first, and every other method then uses the same
 * DataFramework.getInstance() object. Each add, update or remove method builds an Entity on the
 * "lesson_progress" or "quiz_progress" table, copies the object's fields into named columns, and
 * then saves or deletes it. The get methods map columns back into progress objects, and the list
 * methods select rows by name. destroy closes that shared instance, so it should be called last.
 */
package fr.talvolix.myitil.tools;

import android.content.Context;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;

import fr.talvolix.myitil.classes.LessonProgress;
import fr.talvolix.myitil.classes.QuizProgress;

import java.util.ArrayList;

public class SqliteProvider {

	/**
	 * Context passed to DataFramework when the database is opened.
	 */
	private Context ctx;
	
	public SqliteProvider(Context pCtx) {
		ctx = pCtx;
		
		try {
		// The package name is given to DataFramework to open the database; later calls on this
		// object rely on this open having happened.
		DataFramework.getInstance().open(ctx, "fr.talvolix.myitil");
		} catch (Exception e) {
		}
	}
	
	/**
	 * An Entity built without an id stands for a new row, so save inserts it and getId then gives
	 * the key to pass to the update, remove and get methods.
	 */
	public long addLessonProgress(LessonProgress lp) {
		Entity ent = new Entity("lesson_progress");
		ent.setValue("name", lp.getName());
		ent.setValue("last_lesson", lp.getLast_lesson());
		ent.setValue("clips_name", lp.getClips_name());
		ent.setValue("clips_version", lp.getClips_version());
		ent.setValue("statut", lp.getStatut());
		ent.setValue("is_last_visited", lp.getIs_last_visited());
	    ent.save();
	    return ent.getId();
	}
	
	/**
	 * The id selects the existing row, and all six columns are written again, so fields left empty
	 * in lp overwrite the stored values.
	 */
	public boolean updateLessonProgress(LessonProgress lp, long id) {
		Entity ent = new Entity("lesson_progress", id);
		ent.setValue("name", lp.getName());
		ent.setValue("clips_name", lp.getClips_name());
		ent.setValue("last_lesson", lp.getLast_lesson());
		ent.setValue("clips_version", lp.getClips_version());
		ent.setValue("statut", lp.getStatut());
		ent.setValue("is_last_visited", lp.getIs_last_visited());
	    return ent.save();
	}
	
	public boolean removeLessonProgress(long id) {
		Entity ent = new Entity("lesson_progress", id);
	    return ent.delete();
	}
	
    /**
     * The constructor receives clips_name before last_lesson, while addLessonProgress writes
     * last_lesson first, so argument order follows the LessonProgress constructor rather than the
     * column order.
     */
    public LessonProgress getLessonProgress(Long id){
    	Entity ent = new Entity("lesson_progress", id);
        if (ent != null){
            return new LessonProgress(id, //identifiant de la progression
            		(String)ent.getValue("name"),
            		(String)ent.getValue("clips_name"),
            		(String)ent.getValue("clips_version"),
            		(String)ent.getValue("last_lesson"),
        			(String)ent.getValue("statut"),
        			(String)ent.getValue("is_last_visited"));
         }
        	return new LessonProgress();
		}
    
    //recupérer la liste des progressions selon la partie passée en param
	public ArrayList<LessonProgress> getLessonProgressList(String part_id){
        //doubler les guillemets pour que la valeur reste une chaîne dans la requête
        String escaped_part_id = part_id == null ? null : part_id.replace("\"", "\"\"");
        // For part_id a"b the clause becomes name = "a""b", which SQL reads as the single string
        // a"b; a null part_id yields name = "null".
        ArrayList<Entity> lessons_progress_entities = DataFramework.getInstance().getEntityList("lesson_progress","name = \""+escaped_part_id+"\"", "");
        ArrayList<LessonProgress> list_lessons_progress =  new ArrayList<LessonProgress>();
        
        for(Entity entity: lessons_progress_entities)
        {
        	// Turning each row into an object is left to the LessonProgress(Entity) constructor.
        	list_lessons_progress.add(new LessonProgress(entity));
        }
        return list_lessons_progress;
	}
	
	public long addQuizProgress(QuizProgress qp) {
		Entity ent = new Entity("quiz_progress");
		ent.setValue("name", qp.getName());
		ent.setValue("answers", qp.getAnswers());
		ent.setValue("last_question", qp.getLastQuestion());
		ent.setValue("score", qp.getScore());
		ent.setValue("statut", qp.getStatut());
	    ent.save();
	    return ent.getId();
	}
	
	public boolean updateQuizProgress(QuizProgress qp, long id) {
		Entity ent = new Entity("quiz_progress", id);
		ent.setValue("name", qp.getName());
		ent.setValue("answers", qp.getAnswers());
		ent.setValue("last_question", qp.getLastQuestion());
		ent.setValue("score", qp.getScore());
		ent.setValue("statut", qp.getStatut());
	    return ent.save();
	}
	
	public boolean removeQuizProgress(long id) {
		Entity ent = new Entity("quiz_progress", id);
	    return ent.delete();
	}
	
    public QuizProgress getQuizProgress(Long id){
    	// The five columns written by addQuizProgress are read back as strings, with score cast as
    	// well.
    	Entity ent = new Entity("quiz_progress", id);
        if (ent != null){
            return new QuizProgress(id, //identifiant de la progression
            		(String)ent.getValue("name"),
            		(String)ent.getValue("answers"),
            		(String)ent.getValue("last_question"),
            		(String)ent.getValue("score"),
        			(String)ent.getValue("statut"));
         }
        	return new QuizProgress();
		}
    
	/**
	 * Builds every matching QuizProgress and then returns only the first one.
	 */
	public QuizProgress getQuizProgressList(String part_id){
        //doubler les guillemets pour que la valeur reste une chaîne dans la requête
        String escaped_part_id = part_id == null ? null : part_id.replace("\"", "\"\"");
        ArrayList<Entity> quiz_progress_entities = DataFramework.getInstance().getEntityList("quiz_progress","name = \""+escaped_part_id+"\"", "");
        ArrayList<QuizProgress> list_quiz_progress =  new ArrayList<QuizProgress>();
        
        for(Entity entity: quiz_progress_entities)
        {
        	list_quiz_progress.add(new QuizProgress(entity));
        }
        // When no row matches, get(0) on the empty list throws IndexOutOfBoundsException.
        return list_quiz_progress.get(0);
	}
    
	/**
	 * Closes the object returned by getInstance, which every method above uses.
	 */
	protected void destroy() {
		DataFramework.getInstance().close();
	}
}
