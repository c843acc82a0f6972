/*
 * Retrofit interface that fetches Student data from a full URL given per call, as one object or a
 * list.
 */
package dvlp.ms.quizx_sm2;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StudentAPI {

    @GET
    Call<Student> getStudents(@Url String url);

    @GET
    Call<List<Student>> getStudentsl(@Url String url);
}
