/*
 * Turns the bundled ITIL course XML resource into a list of ITILPart objects, each with its
 * lessons and a quiz. Key text nodes such as "ITILPartID" or "ChapterLessons" announce the value
 * that follows, and nested loops descend from parts to chapters, lesson pages, questions and
 * answers. Counters record how many keys of the current part, chapter, question or answer have
 * been read. The private helpers use these counters to create an object on its first key and store
 * it once its last expected key is read. Failures are printed and the parts gathered so far are
 * returned.
 */
package fr.talvolix.myitil.tools;

import android.content.Context;
import android.content.res.XmlResourceParser;

import fr.talvolix.myitil.R;
import fr.talvolix.myitil.classes.ITILAnswer;
import fr.talvolix.myitil.classes.ITILLesson;
import fr.talvolix.myitil.classes.ITILLessonPage;
import fr.talvolix.myitil.classes.ITILPart;
import fr.talvolix.myitil.classes.ITILQuestion;
import fr.talvolix.myitil.classes.ITILQuiz;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseItilContent
{
	/**
	 * Created once in the constructor, so a second getXmlFromUrl call appends to the first call's
	 * parts.
	 */
	ArrayList<ITILPart> itilParts;
	ArrayList<ITILLesson> itilLessons;
	/**
	 * Collects the questions from every ChapterQuiz block of the current part. It is handed to
	 * that part's quiz and replaced with a new list when the part's chapters end.
	 */
	ArrayList<ITILQuestion> itilQuestions;
	ITILPart itilPartTemp;
	ITILLesson itilLessonTemp;
	ITILQuiz itilQuiz;
	
	/**
	 * Set when a lessons or quiz block has already advanced to the next key, so the part loop
	 * skips its own next() and does not pass that key. It is cleared after every part-level step.
	 */
	Boolean isPartID;
	
	public ParseItilContent()
	{
		itilParts = new ArrayList<ITILPart>();
		isPartID = false;
		itilQuestions = new ArrayList<ITILQuestion>();
	}

	public ArrayList<ITILPart> getXmlFromUrl(Context context)
	{	
		itilQuiz = new ITILQuiz();
		XmlResourceParser xpp = context.getResources().getXml(R.xml.itil);		
		
		try
		{
			xpp.next();
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// Counts the part keys ID, subtitle, title and chapters. The part is created on
				// the first of them and stored on the fourth, in whatever order they come.
				int partComplete = 0;
				int chapterComplete = 0;
				// A fresh lessons list for each part, handed to that part when its chapters end.
				itilLessons = new ArrayList<ITILLesson>();

				while (partComplete != 4 && eventType != XmlPullParser.END_DOCUMENT)
				{
					// Adding each field of an ITIL Part
					if (eventType == XmlPullParser.TEXT && xpp.getText().equals("ITILPartID")) {
						resetPart(partComplete);
						partComplete++;
						
						eventType = xpp.next();
						// Skips the key's end tag and the value's start tag until the value text
						// is current.
						while(eventType != XmlPullParser.TEXT) 
							eventType = xpp.next();
						
						itilPartTemp.setId(xpp.getText());
						addPart(partComplete);
					}
					else if(eventType == XmlPullParser.TEXT && xpp.getText().equals("ITILPartSubtitle")) {
						resetPart(partComplete);
						partComplete++;
						
						eventType = xpp.next();
						while(eventType != XmlPullParser.TEXT) 
							eventType = xpp.next();
						
						itilPartTemp.setSubtitle(xpp.getText());
						addPart(partComplete);
					}
					else if(eventType == XmlPullParser.TEXT && xpp.getText().equals("ITILPartTitle")) {
						resetPart(partComplete);
						partComplete++;
						
						eventType = xpp.next();
						while(eventType != XmlPullParser.TEXT) 
							eventType = xpp.next();
						
						itilPartTemp.setTitle(xpp.getText());
						addPart(partComplete);
					}
					else if(eventType == XmlPullParser.TEXT && xpp.getText().equals("ITILPartChapters")) {
						resetPart(partComplete);
						partComplete++;
					
						// Chapters are read until the next part's ID key, so any other part key
						// placed after the chapters key would be passed over.
						while (!(eventType == XmlPullParser.TEXT && xpp.getText().equals("ITILPartID")))
						{
							boolean go = false; // Set when the current event was already reached by a lessons or quiz block
							boolean quizEnd = false; // Set when a quiz stops on the next chapter or part key
							
							if (eventType == XmlPullParser.TEXT && xpp.getText().equals("ChapterTitle")) {
								// chapterComplete counts ChapterTitle, ChapterType and
								// ChapterLessons. For title, type, lessons the counts run 1, 2, 3;
								// the lesson is added on 3 and the count goes back to 0.
								chapterComplete = resetChapter(chapterComplete);
								
								eventType = xpp.next();
								while(eventType != XmlPullParser.TEXT) 
									eventType = xpp.next();	
								
								if (itilLessonTemp != null) itilLessonTemp.setTitle(xpp.getText());
								chapterComplete = addChapter(chapterComplete);
							}
							else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("ChapterType")) {
								chapterComplete = resetChapter(chapterComplete);
								
								eventType = xpp.next();
								while(eventType != XmlPullParser.TEXT) 
									eventType = xpp.next();	
								
								chapterComplete = addChapter(chapterComplete);
							} else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("ChapterLessons")) {
								chapterComplete = resetChapter(chapterComplete);
								
								// Moves to the start of the pages array; each dict inside it
								// becomes one lesson page.
								while (!(eventType == XmlPullParser.START_TAG && xpp.getName().equals("array")))
									eventType = xpp.next(); // First lesson page
								
								ArrayList<ITILLessonPage> pageList = new ArrayList<ITILLessonPage>();
								while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equals("array")))	{
									
									while (!(eventType == XmlPullParser.START_TAG && xpp.getName().equals("dict")))
										eventType = xpp.next();
									
									ITILLessonPage lessonPage = new ITILLessonPage();
									
									while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equals("dict")))	{
										if (eventType == XmlPullParser.TEXT && xpp.getText().equals("LessonClip")) {
											eventType = xpp.next();
											while(eventType != XmlPullParser.TEXT) 
												eventType = xpp.next();
											lessonPage.setClipName(xpp.getText());
										}
										else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("LessonTitle")) {
											eventType = xpp.next();
											while(eventType != XmlPullParser.TEXT) 
												eventType = xpp.next();	
											lessonPage.setTitle(xpp.getText());
										}
										else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("LessonTitle")) {
											eventType = xpp.next();
											while(eventType != XmlPullParser.TEXT) 
												eventType = xpp.next();	
											lessonPage.setTitle(xpp.getText());
										}
										else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("LessonType")) {
											eventType = xpp.next();
											while(eventType != XmlPullParser.TEXT) 
												eventType = xpp.next();		
											lessonPage.setType(xpp.getText());
										}
										else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("LessonITIL")) {
											eventType = xpp.next();
											while(eventType != XmlPullParser.TEXT) 
												eventType = xpp.next();		
											// LessonITIL and LessonExplanation both write the
											// description, so when a page has both, the one later
											// in the stream wins.
											lessonPage.setDescription(xpp.getText());
										}
										else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("LessonPicture")) {
											// The picture value is stepped over and not stored.
											eventType = xpp.next();
											while(eventType != XmlPullParser.TEXT) 
												eventType = xpp.next();	
										}
										else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("LessonExplanation")) {
											eventType = xpp.next();
											while(eventType != XmlPullParser.TEXT) 
												eventType = xpp.next();
											lessonPage.setDescription(xpp.getText());
										}
										eventType = xpp.next();
									}
									eventType = xpp.next();
									// Pages without a LessonType key are dropped.
									if (lessonPage.getType() != null) pageList.add(lessonPage);
								}
								itilLessonTemp.setLessonPages(pageList);
								go = true;
								chapterComplete = addChapter(chapterComplete);
							}
							else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("ChapterQuiz")) {
								chapterComplete = resetChapter(chapterComplete);
								// Nulling the lesson keeps a quiz chapter out of itilLessons,
								// because addChapter and the title setter both skip a null lesson.
								itilLessonTemp = null;
								go = true;
								
								eventType = xpp.next();
								// Each pass reads one question. The quiz ends when the text of a
								// chapter-level key or of ITILPartID appears.
								while (!(eventType == XmlPullParser.TEXT && (xpp.getText().equals("ITILPartID") || xpp.getText().equals("ChapterTitle") || xpp.getText().equals("ChapterType") || xpp.getText().equals("ChapterQuiz") || xpp.getText().equals("ChapterLessons"))))	{
									int questionComplete = 0;
									ITILQuestion question = new ITILQuestion();
									
									// questionComplete counts the statement and answers keys.
									// Whichever comes first creates the question and the second
									// stores it: answers then statement gives counts 1 and 2 and
									// adds one question.
									while (questionComplete != 2) {
										if (eventType == XmlPullParser.TEXT && xpp.getText().equals("QuestionStatement")) {
											eventType = xpp.next();
											while(eventType != XmlPullParser.TEXT) 
												eventType = xpp.next();			
											questionComplete++;
											
											if (questionComplete == 1) {
												question = new ITILQuestion();
												question.setQuestion(xpp.getText());
											} else if (questionComplete == 2) {
												question.setQuestion(xpp.getText());
												itilQuestions.add(question);
											}
										}
										else if (eventType == XmlPullParser.TEXT && xpp.getText().equals("QuestionAnswers")) {
											eventType = xpp.next();
											int answerComplete = 0;
											ITILAnswer answer = new ITILAnswer();
											ArrayList<ITILAnswer> answers = new ArrayList<ITILAnswer>();
											
											// Answers are gathered until another question key text
											// appears.
											while (!(eventType == XmlPullParser.TEXT && (xpp.getText().equals("QuestionType") || xpp.getText().equals("QuestionAnswers") || xpp.getText().equals("QuestionStatement"))))	{
												if (eventType == XmlPullParser.TEXT && xpp.getText().equals("AnswerText")) {
													eventType = xpp.next();
													while(eventType != XmlPullParser.TEXT) 
														eventType = xpp.next();	
													answerComplete++;
													
													if (answerComplete == 1) {
														answer = new ITILAnswer();
														answer.setText(xpp.getText());
													} else if (answerComplete == 2) {
														answer.setText(xpp.getText());
														answers.add(answer);
														answerComplete = 0;
													}
												} else if (eventType == XmlPullParser.END_TAG && (xpp.getName().equals("false") || xpp.getName().equals("true")))	{
													// An empty <true/> or <false/> element arrives here
													// as an end tag, and parseBoolean on its name gives
													// the answer's flag. Text and flag form a pair, and
													// the second of the two stores the answer, so text
													// "X" then <false/> adds a wrong answer X.
													answerComplete++;
													if (answerComplete == 1) {
														answer = new ITILAnswer();
														answer.setRight(Boolean.parseBoolean(xpp.getName()));
													} else if (answerComplete == 2)	{
														answer.setRight(Boolean.parseBoolean(xpp.getName()));
														answers.add(answer);
														answerComplete = 0;
													}
												}
												eventType = xpp.next();
											}
											
											questionComplete++;
											if (questionComplete == 1) {
												question = new ITILQuestion();
												question.setItilAnswers(answers);
											} else if (questionComplete == 2) {
												question.setItilAnswers(answers);
												itilQuestions.add(question);
											}
										}
										eventType = xpp.next();
										// Breaking here skips the extra next() below, so the next
										// chapter or part key stays current for the chapter loop.
										if (eventType == XmlPullParser.TEXT && (xpp.getText().equals("ITILPartID") || xpp.getText().equals("ChapterTitle") || xpp.getText().equals("ChapterType") || xpp.getText().equals("ChapterQuiz") || xpp.getText().equals("ChapterLessons"))) {
											quizEnd = true;
											break;
										}
									}
									if (!quizEnd) eventType = xpp.next();
								} 
							}
							// A lessons or quiz block already stopped on its next event, so the
							// chapter loop must not step again, and isPartID passes the same rule
							// to the part loop.
							if (go) isPartID = true;
							else eventType = xpp.next();
						} 
						// All questions from this part's quiz blocks go into one ITILQuiz; a new
						// quiz and list are made for the next part.
						itilQuiz.setItilQuestions(itilQuestions);
						itilQuestions = new ArrayList<ITILQuestion>();
						itilPartTemp.setItilLessons(itilLessons);
						itilPartTemp.setItilQuiz(itilQuiz);
						itilQuiz = new ITILQuiz();
						addPart(partComplete);
					}
					if (!isPartID) eventType = xpp.next();
					isPartID = false;
				}
				eventType = xpp.next();
			}
		} 
		catch (XmlPullParserException e) { e.printStackTrace(); } 
		catch (IOException e) { e.printStackTrace(); }
		xpp.close();
		return itilParts;
	}
	
	/**
	 * Creates a new part only before its first key, so the later keys fill the same object.
	 */
	private void resetPart(int partComplete)
	{
		if (partComplete == 0) itilPartTemp = new ITILPart();
	}
	
	private void addPart(int partComplete)
	{
		if (partComplete == 4) itilParts .add(itilPartTemp);
	}
	
	/**
	 * Creates a lesson only when the chapter count is 0, and returns the count plus one.
	 */
	private int resetChapter(int chapterComplete)
	{
		if (chapterComplete == 0) itilLessonTemp = new ITILLesson();
		return ++chapterComplete;
	}

	/**
	 * At a count of 3, stores the current lesson unless a quiz nulled it, then restarts the count;
	 * any other count is returned unchanged.
	 */
	private int addChapter(int chapterComplete)
	{
		if (chapterComplete == 3) {
			if (itilLessonTemp != null) itilLessons.add(itilLessonTemp);
			chapterComplete = 0;
		}
		return chapterComplete;
	}
}
