/*
 * Supplies ten no-argument factories, module0 to module9, each building a new section object every
 * time it is invoked; being a Function0<Any>, any of them can be passed where a () -> Any is
 * expected.
 */
package app.adapter

fun interface ModuleFactoryLambda : Function0<Any> {
    companion object {
        /**
         * Declared out of order; the digit in the name, not the position, picks the section, e.g.
         * module0 builds ConditionHelper.
         */
        val module3 = ModuleFactoryLambda {
            SummarySection()
        }
        val module1: ModuleFactoryLambda = ModuleFactoryLambda {
            PaymentSection()
        }
        val module4 : ModuleFactoryLambda = ModuleFactoryLambda {
            DeclarationSection()
        }
        val module0 : ModuleFactoryLambda = ModuleFactoryLambda {
            ConditionHelper()
        }
        val module2 : ModuleFactoryLambda = ModuleFactoryLambda {
            ContactSection()
        }
        val module5 : ModuleFactoryLambda = ModuleFactoryLambda {
            SettingsSection()
        }
        val module6 : ModuleFactoryLambda = ModuleFactoryLambda {
            ProfileSection()
        }
        val module7 : ModuleFactoryLambda = ModuleFactoryLambda {
            AddressSection()

        }
        val module8 : ModuleFactoryLambda = ModuleFactoryLambda {
            RowSection()
        }
        val module9 : ModuleFactoryLambda = ModuleFactoryLambda {
            BankSection()
        }
    }

}
