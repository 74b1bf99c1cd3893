// Test stand-in for the app's outside FACTS school-data API; every answer is computed from the
// data files (stub.data, default stubs/data) at request time. It is NOT part of the app.
package com.renbera.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/** The /facts/ endpoints: students, homework and lesson plans of the signed-in family. */
final class StubFacts {
    /** Offset printed as +00:00 (pattern "xxx"; "XXX" would print Z). */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    record Student(String studentId, String name, String schoolCode) {
    }

    record Family(String familyId, String name, Boolean pastDue, List<Student> students) {
    }

    record School(String schoolCode, String schoolName, int pwDefaultYearId, int pwDefaultTermId,
                  List<Integer> schoolYearIds, Map<String, Boolean> modules) {
    }

    record Term(int termId, String startDate, String endDate) {
    }

    record SchoolYear(int schoolYearId, List<Term> terms) {
    }

    record SchoolClass(int classId, String schoolCode, String className, String subject,
                       List<Integer> termIds, List<String> studentIds) {
    }

    record Homework(int classId, String title, String description, String dateAssigned, String dateDue) {
    }

    record Document(String fileName) {
    }

    record LessonPlan(int classId, String planDate, String description, List<Document> documents) {
    }

    /** All data files merged: each stubs/data/*.json holds some of these top-level keys. */
    record Data(List<Family> families, List<School> schools, List<SchoolYear> schoolYears,
                List<SchoolClass> classes, List<Homework> homework, List<LessonPlan> lessonPlans) {
    }

    /** Which kind of dated list is asked for, with its JSON names. */
    private enum Kind {
        HOMEWORK("homework", "homeworkDateRange", "homeworkDetails", "No homework this week"),
        LESSON_PLANS("lessonPlans", "lessonPlansDateRange", "lessonPlanDetails", "No lesson plans this week");

        final String module;
        final String rangesKey;
        final String detailsKey;
        final String noData;

        Kind(String module, String rangesKey, String detailsKey, String noData) {
            this.module = module;
            this.rangesKey = rangesKey;
            this.detailsKey = detailsKey;
            this.noData = noData;
        }
    }

    private StubFacts() {
    }

    static Data load() throws IOException {
        JsonObject merged = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(StubServer.dir("stub.data", "stubs/data"), "*.json")) {
            for (Path file : files) {
                JsonObject part = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                part.entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
            }
        }
        return StubServer.GSON.fromJson(merged, Data.class);
    }

    /** The family a sign-in with this login_hint belongs to: that family if known, else the first one. */
    static String familyForLogin(String loginHint) throws IOException {
        List<Family> families = load().families();
        return families.stream().filter(f -> f.familyId().equals(loginHint)).findFirst()
                .orElse(families.get(0)).familyId();
    }

    static void handle(HttpExchange ex, String path) throws IOException {
        if (!StubServer.requireMethod(ex, "GET")) {
            return;
        }
        Data data = load();
        String familyId = StubAuth.familyForAccessToken(accessToken(ex));
        Family family = data.families().stream().filter(f -> f.familyId().equals(familyId)).findFirst().orElse(null);
        if (family == null) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"facts\"");
            StubServer.error(ex, 401, "missing, unknown or expired access token");
            return;
        }
        String[] parts = path.split("/");
        if (path.equals("students")) {
            StubServer.json(ex, 200, students(data, family));
        } else if (parts.length == 2 && parts[0].equals("homework")) {
            dated(ex, data, family, parts[1], Kind.HOMEWORK);
        } else if (parts.length == 2 && parts[0].equals("lessonplans")) {
            dated(ex, data, family, parts[1], Kind.LESSON_PLANS);
        } else {
            StubServer.error(ex, 404, "not found");
        }
    }

    /** The access token: the part before the first ':' of the Basic credentials. */
    private static String accessToken(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = credentials.indexOf(':');
            return colon < 0 ? credentials : credentials.substring(0, colon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonArray students(Data data, Family family) {
        JsonArray out = new JsonArray();
        for (School school : data.schools()) {
            JsonArray students = new JsonArray();
            for (Student s : family.students()) {
                if (s.schoolCode().equals(school.schoolCode())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("studentId", s.studentId());
                    o.addProperty("name", s.name());
                    students.add(o);
                }
            }
            if (!students.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("schoolCode", school.schoolCode());
                o.addProperty("schoolName", school.schoolName());
                o.addProperty("pwDefaultYearId", school.pwDefaultYearId());
                o.addProperty("pwDefaultTermId", school.pwDefaultTermId());
                o.add("students", students);
                out.add(o);
            }
        }
        return out;
    }

    /** Homework or lesson plans of one student for one term, split into Monday-to-Sunday weeks. */
    private static void dated(HttpExchange ex, Data data, Family family, String studentId, Kind kind) throws IOException {
        Map<String, String> q = StubServer.parseForm(ex.getRequestURI().getRawQuery());
        Student student = family.students().stream().filter(s -> s.studentId().equals(studentId)).findFirst().orElse(null);
        if (student == null) {
            StubServer.error(ex, 400, "unknown student");
            return;
        }
        School school = data.schools().stream().filter(s -> s.schoolCode().equals(student.schoolCode())).findFirst().orElse(null);
        String schoolCode = q.get("schoolCode");
        if (school == null || (kind == Kind.HOMEWORK && schoolCode != null && !schoolCode.equals(school.schoolCode()))) {
            StubServer.error(ex, 400, "unknown school");
            return;
        }
        Integer yearId = intParam(q.get("schoolYearId"), school.pwDefaultYearId());
        SchoolYear year = yearId == null || !school.schoolYearIds().contains(yearId) ? null
                : data.schoolYears().stream().filter(y -> y.schoolYearId() == yearId).findFirst().orElse(null);
        if (year == null) {
            StubServer.error(ex, 400, "unknown school year");
            return;
        }
        Integer termId = intParam(q.get("termId"), school.pwDefaultTermId());
        List<Term> terms = year.terms();
        int termIndex = -1;
        for (int i = 0; i < terms.size(); i++) {
            if (Objects.equals(terms.get(i).termId(), termId)) {
                termIndex = i;
            }
        }
        if (termIndex < 0) {
            StubServer.error(ex, 400, "unknown term");
            return;
        }
        if (Boolean.TRUE.equals(family.pastDue())) {
            StubServer.error(ex, 402, "family account is past due");
            return;
        }
        if (!Boolean.TRUE.equals(school.modules().get(kind.module))) {
            StubServer.error(ex, 403, kind.module + " is switched off for this school");
            return;
        }
        Term term = terms.get(termIndex);
        List<SchoolClass> classes = data.classes().stream()
                .filter(c -> c.schoolCode().equals(school.schoolCode()) && c.termIds().contains(term.termId())
                        && c.studentIds().contains(studentId))
                .toList();
        Map<Integer, SchoolClass> byId = classes.stream().collect(Collectors.toMap(SchoolClass::classId, c -> c));

        JsonArray ranges = new JsonArray();
        LocalDate termEnd = LocalDate.parse(term.endDate());
        for (LocalDate start = LocalDate.parse(term.startDate()); !start.isAfter(termEnd); ) {
            LocalDate sunday = start.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
            LocalDate end = sunday.isAfter(termEnd) ? termEnd : sunday;
            JsonArray details = kind == Kind.HOMEWORK ? homework(data, byId, start, end) : lessonPlans(data, byId, start, end);
            JsonObject range = new JsonObject();
            range.addProperty("dateRangeStart", FORMAT.format(start.atStartOfDay().atOffset(ZoneOffset.UTC)));
            range.addProperty("dateRangeEnd", FORMAT.format(end.atTime(23, 59, 59).atOffset(ZoneOffset.UTC)));
            range.add(kind.detailsKey, details);
            if (kind == Kind.HOMEWORK) {
                range.add("notesDetails", new JsonArray());
            }
            range.addProperty("noDataMessage", details.isEmpty() ? kind.noData : null);
            ranges.add(range);
            start = end.plusDays(1);
        }

        JsonObject out = new JsonObject();
        out.add(kind.rangesKey, ranges);
        out.addProperty("nextTermId", termIndex + 1 < terms.size() ? terms.get(termIndex + 1).termId() : null);
        out.addProperty("previousTermId", termIndex > 0 ? terms.get(termIndex - 1).termId() : null);
        JsonArray classList = new JsonArray();
        for (SchoolClass c : classes) {
            JsonObject o = new JsonObject();
            o.addProperty("classId", c.classId());
            o.addProperty("className", c.className());
            classList.add(o);
        }
        out.add("classes", classList);
        StubServer.json(ex, 200, out);
    }

    /** Homework of these classes assigned or due within [start, end]. */
    private static JsonArray homework(Data data, Map<Integer, SchoolClass> classes, LocalDate start, LocalDate end) {
        JsonArray out = new JsonArray();
        data.homework().stream()
                .filter(h -> classes.containsKey(h.classId())
                        && (within(h.dateAssigned(), start, end) || within(h.dateDue(), start, end)))
                .sorted(Comparator.comparing(Homework::dateAssigned).thenComparing(Homework::classId))
                .forEach(h -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", h.title());
                    o.addProperty("subject", classes.get(h.classId()).subject());
                    o.addProperty("description", h.description());
                    o.addProperty("dateAssigned", noon(h.dateAssigned()));
                    o.addProperty("dateDue", noon(h.dateDue()));
                    o.addProperty("classId", h.classId());
                    out.add(o);
                });
        return out;
    }

    /** Lesson plans of these classes dated within [start, end]. */
    private static JsonArray lessonPlans(Data data, Map<Integer, SchoolClass> classes, LocalDate start, LocalDate end) {
        JsonArray out = new JsonArray();
        data.lessonPlans().stream()
                .filter(p -> classes.containsKey(p.classId()) && within(p.planDate(), start, end))
                .sorted(Comparator.comparing(LessonPlan::planDate).thenComparing(LessonPlan::classId))
                .forEach(p -> {
                    JsonArray documents = new JsonArray();
                    for (Document d : p.documents() == null ? List.<Document>of() : p.documents()) {
                        JsonObject doc = new JsonObject();
                        doc.addProperty("fileName", d.fileName());
                        doc.addProperty("fileLink", StubServer.BASE_URL + "/files/" + d.fileName());
                        documents.add(doc);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("courseTitle", classes.get(p.classId()).className());
                    o.addProperty("planDate", noon(p.planDate()));
                    o.addProperty("description", p.description());
                    o.add("documents", documents);
                    o.addProperty("classId", p.classId());
                    out.add(o);
                });
        return out;
    }

    private static boolean within(String date, LocalDate start, LocalDate end) {
        LocalDate d = LocalDate.parse(date);
        return !d.isBefore(start) && !d.isAfter(end);
    }

    private static String noon(String date) {
        return FORMAT.format(LocalDate.parse(date).atTime(12, 0).atOffset(ZoneOffset.UTC));
    }

    /** The parameter as a number, the fallback if absent, or null if it is not a number. */
    private static Integer intParam(String value, int fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
