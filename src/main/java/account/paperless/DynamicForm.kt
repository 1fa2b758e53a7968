package account.paperless

import app.registration.FormSection

/** The add-account form: its sections, one a step. */
class DynamicForm(val formSections: ArrayList<FormSection>?)
