/*
 * An Epoxy model that describes one school row in a list: it holds four text attributes and an
 * optional click listener, builds a SchoolSelectView in code, and copies its values onto that view
 * when bound. Every setter calls onMutation, so Epoxy can detect changes made after the model was
 * added to a controller; handlePreBind and handlePostBind check the same state before and after
 * binding. When bind receives a previous model of this class, it pushes only the attributes that
 * differ; otherwise bindSchoolFields sets them all. equals and hashCode cover the same attributes,
 * which is what lets Epoxy diff one list build against the next.
 */
package app.school2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.run.fragment.SchoolJoinClickHandler;
import com.dorbevo.sigma.run.view.school.SchoolSelectView;

import java.util.Objects;

public final class SchoolSelectModel
extends EpoxyModel<SchoolSelectView>
implements GeneratedModel<SchoolSelectView> {
    /**
     * Each text attribute is kept as StringAttributeData and only becomes a string at bind time,
     * through toString(Context) with the view's own context.
     */
    public final StringAttributeData schoolName = new StringAttributeData(0);
    public final StringAttributeData schoolUrl = new StringAttributeData(0);
    public final StringAttributeData schoolRunners = new StringAttributeData(0);
    public final StringAttributeData schoolNameColor = new StringAttributeData(0);
    /**
     * The listener is compared only by whether it is null, in equals, hashCode and the diffing
     * bind, never by which handler it wraps.
     */
    public WrappedEpoxyModelClickListener onItemClickListener;

    public SchoolSelectModel() {
        // With no listener set, bindSchoolFields passes null to the view, so the row has no click
        // handler.
        onItemClickListener = null;
    }

    /**
     * Each setter calls onMutation() before writing the new value into its attribute, then returns this so
     * calls can be chained.
     */
    public final SchoolSelectModel setSchoolRunners(CharSequence charSequence) {
        this.onMutation();
        this.schoolRunners.setValue(charSequence);
        return this;
    }

    public final SchoolSelectModel setSchoolUrl(CharSequence charSequence) {
        this.onMutation();
        this.schoolUrl.setValue(charSequence);
        return this;
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, SchoolSelectView object, int position) {
        // Epoxy compares the model with the state recorded when it was added to the controller and
        // reports a change made in between; the position is used in the report.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(SchoolSelectView target, int first) {
        // The same check runs right after binding, so a setter called from inside bind is reported
        // as well.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", first);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        // The model first registers with the controller, then addWithDebugValidation records the
        // state that handlePreBind and handlePostBind later compare against.
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public final void bind(SchoolSelectView object, EpoxyModel<?> previousModel) {
        SchoolSelectView schoolSelectView = object;
        // If there is no previous model of this class to diff against, such as a previous model of
        // another class or null, every field is written.
        if (!(previousModel instanceof SchoolSelectModel)) {
            this.bindSchoolFields(schoolSelectView);
            return;
        }
        SchoolSelectModel schoolSelectModel = (SchoolSelectModel)previousModel;
        // Only changed attributes reach the view: if the two models differ only in schoolUrl, only
        // setSchoolUrl runs below.
        if (!Objects.equals(this.schoolRunners, schoolSelectModel.schoolRunners)) {
            schoolSelectView.getContext();
            schoolSelectView.setSchoolRunners(this.schoolRunners.toString(schoolSelectView.getContext()));
        }
        // The listener is set again only when it changes between null and non-null; if one
        // non-null listener replaces another, this branch does not run.
        if ((this.onItemClickListener == null) != (schoolSelectModel.onItemClickListener == null)) {
            schoolSelectView.setOnItemClickListener(this.onItemClickListener);
        }
        if (!Objects.equals(this.schoolNameColor, schoolSelectModel.schoolNameColor)) {
            schoolSelectView.getContext();
            schoolSelectView.setSchoolNameColor(this.schoolNameColor.toString(schoolSelectView.getContext()));
        }
        if (!Objects.equals(this.schoolName, schoolSelectModel.schoolName)) {
            schoolSelectView.getContext();
            schoolSelectView.setSchoolName(this.schoolName.toString(schoolSelectView.getContext()));
        }
        if (!Objects.equals(this.schoolUrl, schoolSelectModel.schoolUrl)) {
            schoolSelectView.getContext();
            schoolSelectView.setSchoolUrl(this.schoolUrl.toString(schoolSelectView.getContext()));
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SchoolSelectModel)) {
            return false;
        }
        // The base EpoxyModel state must match before the school attributes are compared.
        if (!super.equals(object)) {
            return false;
        }
        SchoolSelectModel schoolSelectModel = (SchoolSelectModel)object;
        if (!Objects.equals(this.schoolName, schoolSelectModel.schoolName)) {
            return false;
        }
        if (!Objects.equals(this.schoolUrl, schoolSelectModel.schoolUrl)) {
            return false;
        }
        if (!Objects.equals(this.schoolRunners, schoolSelectModel.schoolRunners)) {
            return false;
        }
        if (!Objects.equals(this.schoolNameColor, schoolSelectModel.schoolNameColor)) {
            return false;
        }
        // Two models count as equal whether or not they wrap the same handler, as long as both
        // have a listener or both have none.
        return (this.onItemClickListener == null) == (schoolSelectModel.onItemClickListener == null);
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // The view is created in code with full width and wrapped height, which is why
        // getDefaultLayout has no layout resource to return.
        View view = new SchoolSelectView(context);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final int hashCode() {
        // The four zero terms leave the base hash multiplied by 31 five times, so a base hash h
        // starts the result at h times 31^5.
        int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
        result = (result + (this.schoolName != null ? this.schoolName.hashCode() : 0)) * 31;
        result = (result + (this.schoolUrl != null ? this.schoolUrl.hashCode() : 0)) * 31;
        result = (result + (this.schoolRunners != null ? this.schoolRunners.hashCode() : 0)) * 31;
        // The listener adds only 1 or 0, so two models that differ only in whether a listener is
        // set have hash codes that differ by exactly 1.
        return (result + (this.schoolNameColor != null ? this.schoolNameColor.hashCode() : 0)) * 31
                + (this.onItemClickListener != null ? 1 : 0);
    }

    @Override
    public final void unbind(SchoolSelectView object) {
        // Clearing the listener stops a recycled view from calling this model's handler after it
        // is bound to another model.
        object.setOnItemClickListener(null);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The output lists each attribute and the listener in braces, followed by the base model's
        // own toString.
        stringBuilder.append("SchoolSelectViewModel_{schoolName_StringAttributeData=");
        stringBuilder.append(this.schoolName);
        stringBuilder.append(", schoolUrl_StringAttributeData=");
        stringBuilder.append(this.schoolUrl);
        stringBuilder.append(", schoolRunners_StringAttributeData=");
        stringBuilder.append(this.schoolRunners);
        stringBuilder.append(", schoolNameColor_StringAttributeData=");
        stringBuilder.append(this.schoolNameColor);
        stringBuilder.append(", onItemClickListener_OnClickListener=");
        stringBuilder.append(this.onItemClickListener);
        stringBuilder.append("}");
        stringBuilder.append(super.toString());
        return stringBuilder.toString();
    }

    /**
     * Full bind, used by bind(view) and by bind(view, previous) when there is no earlier model of
     * this class; it writes runners, listener, name color, name and URL in the same order as the
     * diffing path.
     */
    public final void bindSchoolFields(SchoolSelectView schoolSelectView) {
        Context context = schoolSelectView.getContext();
        schoolSelectView.setSchoolRunners(this.schoolRunners.toString(schoolSelectView.getContext()));
        schoolSelectView.setOnItemClickListener(this.onItemClickListener);
        context = schoolSelectView.getContext();
        schoolSelectView.setSchoolNameColor(this.schoolNameColor.toString(schoolSelectView.getContext()));
        context = schoolSelectView.getContext();
        schoolSelectView.setSchoolName(this.schoolName.toString(schoolSelectView.getContext()));
        context = schoolSelectView.getContext();
        schoolSelectView.setSchoolUrl(this.schoolUrl.toString(schoolSelectView.getContext()));
    }

    public final SchoolSelectModel setOnItemClickListener(SchoolJoinClickHandler schoolJoinClickHandler) {
        this.onMutation();
        // Each call wraps the handler in a new WrappedEpoxyModelClickListener, so the view
        // receives the wrapper and not the raw handler.
        this.onItemClickListener = new WrappedEpoxyModelClickListener<>(schoolJoinClickHandler);
        return this;
    }

    public final SchoolSelectModel setSchoolName(CharSequence charSequence) {
        this.onMutation();
        this.schoolName.setValue(charSequence);
        return this;
    }

    public final SchoolSelectModel setSchoolNameColor(CharSequence charSequence) {
        this.onMutation();
        this.schoolNameColor.setValue(charSequence);
        return this;
    }

    @Override
    public final void bind(SchoolSelectView object) {
        this.bindSchoolFields(object);
    }

    /**
     * The view is built in code by buildView, so asking for a layout resource always throws.
     */
    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returns the full span count, so each row takes a whole line of a grid; in a 3-span grid
        // it returns 3.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final SchoolSelectModel id(long id) {
        // Passes the id to the base model and returns this class, so chained calls keep the
        // narrower type.
        super.id(id);
        return this;
    }

    /**
     * Same as id, but typed to this class so calls can keep chaining.
     */
    public final SchoolSelectModel setStableId(long id) {
        super.id(id);
        return this;
    }
}
