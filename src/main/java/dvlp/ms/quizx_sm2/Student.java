/*
 * One class that Gson fills for the whole data file and for every nested entry: it serves as the
 * root, as a subject in data, as a question file in files, as a picture in pic, and as one
 * question of a question file.
 */
package dvlp.ms.quizx_sm2;

import java.util.List;

/**
 * Gson model of the faculty's data file ({"data":[...],"files":[...],"pic":[...]}) and of one
 * question of a question file. Each field carries the JSON name of its getter without "get".
 */
public class Student {
    /**
     * Gson sets private fields by reflection, so no setters are needed; a key absent from the JSON
     * leaves its field null.
     */
    private List<Student> data, files, pic;
    private String id, names, dwrat, prat, names1, num1, names2, num2, names3, num3;
    private String category, link, num, lock, timer, ref;
    /**
     * A to E are the choices and AN is the answer letter; a question with fewer choices leaves the
     * rest null.
     */
    private String ques, A, B, C, D, E, AN, exp, picS;

    public List<Student> getdata() { return data; }
    public List<Student> getfiles() { return files; }
    public List<Student> getpic() { return pic; }

    public String getId() { return id; }
    public String getNames() { return names; }
    public String getDwrat() { return dwrat; }
    public String getprat() { return prat; }
    public String getNames1() { return names1; }
    public String getNum1() { return num1; }
    public String getNames2() { return names2; }
    public String getNum2() { return num2; }
    public String getNames3() { return names3; }
    public String getNum3() { return num3; }

    public String getCategory() { return category; }
    public String getLink() { return link; }
    public String getNum() { return num; }
    public String getLock() { return lock; }
    public String getTimer() { return timer; }
    public String getRef() { return ref; }

    public String getQues() { return ques; }
    public String getA() { return A; }
    public String getB() { return B; }
    public String getC() { return C; }
    public String getD() { return D; }
    public String getE() { return E; }
    public String getAN() { return AN; }
    public String getExp() { return exp; }
    public String getPicS() { return picS; }
}
