package app.template;

import java.util.List;

public interface TemplateDao {
    TemplateEntity findByName(String name);

    void insert(TemplateEntity entity);

    /**
     * All rows come back wrapped in an RxJava Single rather than as a direct list.
     */
    io.reactivex.Single<List<TemplateEntity>> getAll();
}
