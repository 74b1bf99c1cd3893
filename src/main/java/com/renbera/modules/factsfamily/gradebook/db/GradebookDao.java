package com.renbera.modules.factsfamily.gradebook.db;

import android.content.SharedPreferences;

import com.renbera.modules.factsfamily.api.model.Student;

import io.paperdb.Book;
import io.paperdb.Paper;
import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class GradebookDao {
    SharedPreferences sharedPreferences;

    Book book;

    public static final String KEY_STUDENT_INFOS = "factsfamily.gradebook.studentInfos.key";

    public static final String TAG = GradebookDao.class.getSimpleName();

    @Inject
    public GradebookDao(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        // All entries below live in the "gradebook" Paper book, kept apart from other books.
        book = Paper.book("gradebook");
    }

    // saves a list of students
    public void saveStudents(List<Student> students) {
        book.write("Student", students);
        // Each save stamps the current time, so the stored date always follows the last list
        // written.
        saveStudentsUpdatedDate(new Date());
    }

    // gets list of saved students
    public Observable<List<Student>> getStudents() {
        // Read once when getStudents is called, not on subscription, so a later save is not seen
        // by an Observable already returned.
        final List<Student> students = book.read("Student");
        return Observable.just(students);
    }

    // removes the saved students and their update date
    public void clearStudents() {
        book.delete("Student");
        // The date is removed with the list so it never outlives the data it describes.
        book.delete("StudentsUpdatedDate");
    }

    // saves the date at which the students were last saved.
    public void saveStudentsUpdatedDate(Date date) {
        book.write("StudentsUpdatedDate", date);
    }

    // gets the date at which the students were last saved.
    public Date getStudentsUpdatedDate() {
        return book.read("StudentsUpdatedDate");
    }
}
