/*
 * Static data-access layer over the app's SQLite database, covering clients, parcels (fincas),
 * tasks, pending tasks, treatment and fertiliser lines, sectors, programs, products and
 * fertilisers. inicializaBD must run before any other call, because every method reaches the
 * database through the shared BaseDeDatos field. The listado methods return open Cursors, several
 * with the key renamed _id as Android's CursorAdapter needs, and leave closing them to the caller.
 * The other reads copy one row into a model object or array and close their cursor and database
 * themselves. Create methods insert a row and then find its id again by a re-query or by MAX.
 * Update methods first call lookup helpers such as nuevaLocalidad, getProductoComercial and
 * getAbono, which return an existing reference row's key or insert one, so that link columns hold
 * row keys rather than names.
 */
package com.example.ivan.ponsi;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

public class ConsultaBD {
    /**
     * Shared by every method and null until inicializaBD runs, so any earlier call throws
     * NullPointerException. Each method asks it for a readable or writable SQLiteDatabase on every
     * call.
     */
    static private BaseDeDatos BaseDeDatos;

    /**
     * Builds a new helper on each call and replaces the previous one; every later query uses the
     * helper from the most recent call.
     */
    public static void inicializaBD(Context contexto) {
        BaseDeDatos = new BaseDeDatos(contexto);
    }

    /**
     * Inner join of clientes and local on localidad = local_id, so a client whose localidad
     * matches no local row is not listed. clientes_id is also exposed as _id.
     */
    public static Cursor listadoClientes() {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT clientes_id AS _id, * FROM clientes, local WHERE localidad = local_id", null);
        return cursor;
    }

    /**
     * Products sorted by nombre_p in SQLite's text order, with producto_id exposed as _id.
     */
    public static Cursor listadoProductos() {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT producto_id AS _id, * FROM productos ORDER BY nombre_p", null);
        return cursor;
    }

    /**
     * Fertilisers sorted by nombre_a, with abono_id exposed as _id.
     */
    public static Cursor listadoAbonos() {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT abono_id AS _id, * FROM abonos ORDER BY nombre_a", null);
        return cursor;
    }

    /**
     * Parcels of one owner, each joined with its owner (propietario = clientes_id) and its town
     * (poble = local_id); a parcel whose poble matches no local row is left out. The id is
     * concatenated into the SQL as a number.
     */
    public static Cursor listadoParcelas(int id) {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT fincas_id AS _id, * FROM fincas, clientes, local WHERE propietario = clientes_id AND poble = local_id AND clientes_id = " + id, null);
        return cursor;
    }

    /**
     * Tasks of one parcel (sitio), with the largest fecha first. Placeholders from nuevaTarea
     * carry fecha 1, so they sort after every task with a larger fecha.
     */
    public static Cursor listadoTareas(int id) {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT tareas_id AS _id, * FROM tareas WHERE  sitio = " + id + " ORDER BY fecha DESC", null);
        return cursor;
    }
    /**
     * Pending tasks across all parcels, each joined to its parcel and owner, newest fecha first; a
     * pending row whose sitio or owner matches nothing is not returned.
     */
    public static Cursor listadoTareasPendientes() {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT pendiente_id AS _id, * FROM pendiente, fincas,clientes WHERE  sitio = fincas_id AND clientes_id = propietario ORDER BY fecha DESC", null);
        return cursor;
    }

    /**
     * Treatment lines of one task joined with their product and both unit tables. A line whose
     * producto, cant_s or dosis_s matches no row drops out, for example a -1 stored from
     * getCantidad or getDosis. No _id alias is added here.
     */
    public static Cursor listadoFito(int id) {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM fitos, productos, t_cantidad, t_dosis WHERE producto = producto_id AND cant_s = t_cantidad_id AND dosis_s = t_dosis_id AND tarea = " + id, null);
        return cursor;
    }

    /**
     * Fertiliser lines of one task joined with their abonos row through abono = abono_id; no _id
     * alias.
     */
    public static Cursor listadoAbonado(int id) {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM abonado, abonos WHERE abono = abono_id  AND  tarea = " + id, null);
        return cursor;
    }

    /**
     * Sectors of one task, in the order SQLite returns them.
     */
    public static Cursor listadoSectores(int id) {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM sectores WHERE  tarea = " + id, null);
        return cursor;
    }

    /**
     * Programs of one sector, in the order SQLite returns them.
     */
    public static Cursor listadoProgramas(int id) {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM programas WHERE  sector = " + id, null);
        return cursor;
    }

    /**
     * All otros rows of one task; textoOtros reads only the first of them.
     */
    public static Cursor listadoOtros(int idt) {
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM otros WHERE tarea = " + idt, null);
        return cursor;
    }
    /**
     * Returns the realizado text of the task's first otros row, or null when the task has none.
     * Because of the "" + prefix, a NULL column comes back as the text null rather than a Java
     * null.
     */
    public static String textoOtros(int idt){
        String realizado = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM otros WHERE tarea = " + idt, null);
        if(cursor.moveToNext()){
            realizado = "" + cursor.getString(cursor.getColumnIndex("realizado"));
        }
        cursor.close();
        bd.close();
        return realizado;
    }

    /**
     * Also returns -1 when the task has no contador row, because vista then keeps its starting
     * value 0. Example: a row with lectura 250 and visible 1 gives 250.
     */
    public static int lecturaContador(int tarea){
        int lectura = -1;
        int vista = 0;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM contador WHERE trabajo = " + tarea, null);
        if(cursor.moveToNext()){
            lectura = 0 + cursor.getInt(cursor.getColumnIndex("lectura"));
            vista = cursor.getInt(cursor.getColumnIndex("visible"));
        }
        cursor.close();
        bd.close();
        // Una lectura no visible se devuelve como -1
        if(vista == 0){
            lectura = -1;
        }
        return lectura;
    }

    /**
     * Creates a blank client and returns its key, or -1 if the re-query finds nothing. Only nombre
     * is set, so the other columns keep whatever the table assigns until actualizarCliente fills
     * them.
     */
    public static int nuevoCliente(){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("INSERT INTO clientes (nombre) VALUES ('')");
        // The newest client with an empty nombre is the row just inserted, not an older one.
        Cursor cursor = bd.rawQuery("SELECT * FROM clientes WHERE nombre = '' ORDER BY clientes_id DESC LIMIT 1", null);
        if(cursor.moveToNext()){
            // Column 0 of SELECT * is read as the key, so clientes_id must be the first column of
            // clientes. Every other getInt(0) after a SELECT * below depends on the same rule for
            // its own table.
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
       return id;
    }
    /**
     * Same pattern as nuevoCliente, with an empty paraje as the marker: the newest such parcel of
     * the owner is the row just inserted.
     */
    public static int nuevaParcela(int idPropietario){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // idPropietario is concatenated into both the insert and the lookup. The empty paraje
        // works as a marker only until actulizarParcela writes a real one.
        bd.execSQL("INSERT INTO fincas (propietario,paraje) VALUES (" + idPropietario + ", '')");
        Cursor cursor = bd.rawQuery("SELECT * FROM fincas WHERE paraje = '' AND propietario = " + idPropietario + " ORDER BY fincas_id DESC LIMIT 1", null);
        if(cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        return id;
    }


    /**
     * Inserts a placeholder task with an empty titulo and fecha 1, then finds it by those markers
     * plus parcel and type. The query has no ORDER BY or LIMIT, so the id found is the new row's
     * only while no other task of the same parcel and type still carries both markers.
     * actualizarTarea removes them by writing the real title and date.
     */
    public static int nuevaTarea(int id_parcela, int id_tipo_tarea){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("INSERT INTO tareas (sitio, tipo_t, titulo, fecha, observaciones) VALUES (" + id_parcela + " , " + id_tipo_tarea + ", '', 1, '')");
        Cursor cursor = bd.rawQuery("SELECT * FROM tareas WHERE fecha = 1 AND titulo = '' AND sitio = " + id_parcela + " AND tipo_t = "+ id_tipo_tarea, null);
            if(cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        return id;
    }

    /**
     * Same marker pattern with fecha 1 alone: the id found is the new row's only while no other
     * pending task of that sitio still has fecha 1. actualizarTareaPendiente replaces the date.
     */
    public static int nuevaTareaPendiente(int idSitio){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("INSERT INTO pendiente (sitio, fecha) VALUES (" + idSitio + ", 1)");
        Cursor cursor = bd.rawQuery("SELECT * FROM pendiente WHERE fecha = 1 AND sitio = " + idSitio, null);
        if(cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        return id;
    }


    /**
     * Resolves the unit ids and the product id before inserting. getProductoComercial creates the
     * product if its name is not yet stored. Returns the new row's id, the task's highest.
     */
    public static int nuevoFitosanitario(int tarea, Fitosanitario fito){
        // The unit keys are looked up before the write handle is opened. Either one is -1 when no
        // unit row has that value, and that -1 is stored as it is.
        int id_cant = getCantidad(fito.getsCantidad());
        int id_dosis = getDosis(fito.getsDosis());
        int id_prod = getProductoComercial(fito);
        // VALUES is positional, so the order below must match the column order of fitos given in
        // the trailing comments. Only motivo is bound; the numbers are concatenated.
        // String.valueOf turns a null motivo into the text null.
        String insertar = "INSERT INTO fitos  VALUES ( " +
                "null," + //ID
                "?, " + //MOTIVO
                fito.getCantidad() + ", " + //CANTIDAD
                fito.getCaldo() + ", " + //CALDO
                fito.getPs() + ", " + //PS
                fito.getDosis() + ", " + //DOSIS
                tarea + ", " +         //TAREA
                id_cant + ", " +        //S_CANTIDAD
                id_dosis + ", " +        //S_DOSIS
                id_prod + ")";        //PRODUCTO(ID)
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL(insertar, new Object[]{String.valueOf(fito.getMotivo())});
        return (int) DatabaseUtils.longForQuery(bd, "SELECT MAX(fito_id) FROM fitos WHERE tarea = " + tarea, null);
    }
    /**
     * Positional insert into abonado. The abono id comes from getAbono, which adds the fertiliser
     * by name when it is missing. Returns the new row's id, the task's highest.
     */
    public static int nuevoAbonado(int tarea, Abonado abonado){
        int id_prod = getAbono(abonado);
        // Positional like the fitos insert, but in abonado's own order with motivo fourth.
        // getT_cantidad and getsDosis are stored as given, without the unit-table lookups that
        // nuevoFitosanitario makes.
        String insertar = "INSERT INTO abonado  VALUES ( " +
                "null," +               //ID
                abonado.getCantidad() + ", " +         //CANTIDAD
                abonado.getDosis() + ", " +             //DOSIS
                "?, " +    //MOTIVO
                abonado.getT_cantidad() + ", " +      //T_CANTIDAD
                tarea + ", " +                     //TAREA
                abonado.getsDosis() + ", " +            //S_DOSIS
                id_prod + ")";                   //ABONO
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL(insertar, new Object[]{String.valueOf(abonado.getMotivo())});
        return (int) DatabaseUtils.longForQuery(bd, "SELECT MAX(abonado_id) FROM abonado WHERE tarea = " + tarea, null);
    }
    /**
     * Inserts a sector with its name and abonadora bound as text, then finds the key by task and
     * sector name, or returns -1. The key is the new row's only while sector names are unique
     * within a task; otherwise the first match SQLite returns is used.
     */
    public static int nuevoSector(int tarea, Sector sector){
        int id = -1;
        String insertar = "INSERT INTO sectores  VALUES ( " +
                "null," +               //ID
                "?, " +         //NOMBRE
                sector.getPresio() + ", " +             //PRESIO
                "?, " +    //ABONADORA
                sector.getS_abonadora() + ", " +      //S_ABONADORA
                tarea + ")";                     //TAREA
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL(insertar, new Object[]{String.valueOf(sector.getNom()), String.valueOf(sector.getAbonadora())});
        Cursor cursor = bd.rawQuery("SELECT * FROM sectores WHERE tarea =  " + tarea + " AND n_sector = ?",
                new String[]{String.valueOf(sector.getNom())});
        if (cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        return  id;
    }

    /**
     * Returns the new row's id, the sector's highest.
     */
    public static int nuevoPrograma(int sector, Programa pro){
        // Only dias is bound as text. Inicio and fin go in as numbers, into the columns that
        // actualiarPrograma updates as desde and hasta.
        String insertar = "INSERT INTO programas  VALUES ( " +
                "null," +               //ID
                "?, " +         //DIAS
                pro.getInicio() + ", " +             //INICIO
                pro.getFin() + ", " +    //FIN
                sector + ")";                     //SECTOR
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL(insertar, new Object[]{String.valueOf(pro.getDias())});
        return (int) DatabaseUtils.longForQuery(bd, "SELECT MAX(programa_id) FROM programas WHERE sector = " + sector, null);
    }

    /**
     * Inserts a full product, then finds its key by name, active ingredient and registration
     * number, or returns -1. Of the ten positional values, the fourth and eighth are left null.
     * The bound array follows the order of the ? marks: nombre, materia, observaciones, foto,
     * fabricante.
     */
    public static int nuevoProducto(Producto producto){
        int id = -1;
        String insertar = "INSERT INTO productos  VALUES ( " +
                "null," +               //ID
                "?, " +         //NOMBRE_P
                "?, " +             //MAT_ACT
                "null" + ", " +
                "?, " +      //OBSERVACIONES
                producto.getRegistro() + ", " +      //N REGISTRO
                producto.getTipo() + ", " +      //TIPO FITO
                "null" + ", " +
                "?, " +      //IMAGEN
                "? )";      //FABRICANTE
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL(insertar, new Object[]{String.valueOf(producto.getNombre()), String.valueOf(producto.getMateria()),
                String.valueOf(producto.getObservaciones()), String.valueOf(producto.getFoto()),
                String.valueOf(producto.getFabricante())});
        // mat_act is compared with String.valueOf of the materia, the same text the insert stored,
        // so a null materia still matches as the text null.
        Cursor cursor = bd.rawQuery("SELECT * FROM productos WHERE nombre_p = ? AND mat_act = ? AND n_registro = "  + producto.getRegistro(),
                new String[]{String.valueOf(producto.getNombre()), String.valueOf(producto.getMateria())});
        if (cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        return id;
    }
    public static int nuevoAbono(Producto producto){
        int id = -1;
        // abonos takes nine positional values, not ten as productos does. getObservaciones fills
        // uso, fabricante is seventh and the image ninth, and the bound array follows that order.
        String insertar = "INSERT INTO abonos  VALUES ( " +
                "null," +               //ID
                "?, " +         //NOMBRE_A
                "?, " +             //MAT_ACT
                 "null" + ", " +
                "?, " +      //USO
                producto.getRegistro() + ", " +      //N REGISTRO
                "?, " +      //FABRICANTE
                "null" + ", " +
                "? )";      //IMAGEN
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL(insertar, new Object[]{String.valueOf(producto.getNombre()), String.valueOf(producto.getMateria()),
                String.valueOf(producto.getObservaciones()), String.valueOf(producto.getFabricante()),
                String.valueOf(producto.getFoto())});
        Cursor cursor = bd.rawQuery("SELECT * FROM abonos WHERE nombre_a = ? AND mat_act = ? AND n_registro = "  + producto.getRegistro(),
                new String[]{String.valueOf(producto.getNombre()), String.valueOf(producto.getMateria())});
        if (cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        return id;
    }
    public static void nuevoOtros(int idt,String realizado){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // Stores key, realizado and task in that order and returns no id. textoOtros and
        // actualizarOtros later reach the row by task.
        bd.execSQL("INSERT INTO otros  VALUES ( null, ?" + " , " + idt + ")", new Object[]{String.valueOf(realizado)});
    }
    public static void nuevaLectura(int idt,int lectura,boolean vista){
        int vis = 0;
        // The flag is stored as 1 or 0, the form lecturaContador compares with 0. Values go in
        // positionally as key, lectura, visible, trabajo.
        if (vista) vis = 1;
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("INSERT INTO contador  VALUES ( null, " + lectura + " , " + vis + ", " + idt + ")");
    }



    /**
     * Deletes only the clientes row. Nothing in this method touches the fincas or tareas that
     * point at that client.
     */
    public static void borrarCliente(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM clientes WHERE clientes_id = " + id);
        bd.close();
    }
    public static void borrarAbono(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM abonos WHERE abono_id = " + id);
        bd.close();
    }
    public static void borrarProducto(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM productos WHERE producto_id = " + id);
        bd.close();
    }
    /**
     * Removes one fincas row by key; the tareas and pendiente rows whose sitio points at it are
     * not touched here.
     */
    public static void borrarParaje(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM fincas WHERE fincas_id = " + id);
        bd.close();
    }

    /**
     * Removes only the tareas row. Its fitos, abonado, sectores, otros and contador rows, linked
     * by task, stay in their tables.
     */
    public static void borrarTarea(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM tareas WHERE tareas_id = " + id);
        bd.close();
    }

    public static void borrarTareaPendiente(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM pendiente WHERE pendiente_id = " + id);
        bd.close();
    }

    public static void borrarFito(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM fitos WHERE fito_id = " + id);
        bd.close();
    }

    public static void borrarAbonado(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM abonado WHERE abonado_id = " + id);
        bd.close();
    }
    public static void borrarSector(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM sectores WHERE sector_id = " + id);
        bd.close();
    }
    public static void borrarPrograma(int id){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("DELETE FROM programas WHERE programa_id = " + id);
        bd.close();
    }


    public static void actualizarCliente(int id, Cliente cliente){
        // nuevaLocalidad runs first and may insert a local row. It opens and closes its own
        // handles, so the write handle here is taken only after it returns.
        int id_loc = nuevaLocalidad(cliente);
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // The seven bound values follow the order of the ? marks: nombre, apellidos, alias,
        // direccion, email, foto, dni. telefono and telefono2 are concatenated as numbers.
        bd.execSQL("UPDATE clientes SET " +
                "nombre = ?, " +
                "apellidos = ?, " +
                "alias = ?, " +
                "direccion = ?, " +
                "telefono = " + cliente.getTelefono() +  ", " +
                "telefono2 = " + cliente.getTelefono2() + ", " +
                "email = ?, " +
                "foto = ?, " +
                "dni = ?, " +
                "localidad = " + id_loc +
                " WHERE  clientes_id = " + id,
                new Object[]{String.valueOf(cliente.getNombre()), String.valueOf(cliente.getApellidos()),
                        String.valueOf(cliente.getAlias()), String.valueOf(cliente.getDireccion()),
                        String.valueOf(cliente.getEmail()), String.valueOf(cliente.getFoto()),
                        String.valueOf(cliente.getDni())});
        bd.close();
    }
    public static void actulizarParcela(int id, Parcela parcela){
        int id_loc = nuevaLocalidad(parcela);
        // If no superficies row has the parcel's type, id_sup is -1 and is stored. Parcela(id)
        // then returns null, because it joins on spin_superficie = super_id.
        int id_sup = nuevaSuper(parcela);
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // Four text fields are bound (finca, tipo_cult, paraje, fotofinca); poligono, parcela and
        // superficie are concatenated as numbers.
        bd.execSQL("UPDATE fincas SET " +
                "finca = ?, " +
                "tipo_cult = ?, " +
                "paraje = ?, " +
                "poligono = " + parcela.getPoligono() +  ", " +
                "parcela = " + parcela.getParcela() + ", " +
                "superficie = " + parcela.getSuperficie() + ", " +
                "fotofinca = ?, " +
                "spin_superficie = " + id_sup + ", " +
                "poble = " + id_loc +
                " WHERE  fincas_id = " + id,
                new Object[]{String.valueOf(parcela.getFinca()), String.valueOf(parcela.getCultivo()),
                        String.valueOf(parcela.getParaje()), String.valueOf(parcela.getFoto())});
        bd.close();
    }

    public static void actualizarTarea(int id, Tarea tarea){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // titulo and observaciones are bound; fecha, tiempo, coste and tiempo_s are concatenated.
        // Writing a real titulo and fecha takes the row out of the markers that nuevaTarea
        // searches for.
        bd.execSQL("UPDATE tareas SET " +
                "titulo = ?, " +
                "fecha = " + tarea.getFecha() +  ", " +
                "observaciones = ?, " +
                "tiempo = " + tarea.getTiempo() +  ", " +
                "coste = " + tarea.getCoste() + ", " +
                "tiempo_s = " + tarea.getsTiempo() +
                " WHERE  tareas_id = " + id,
                new Object[]{String.valueOf(tarea.getTitulo()), String.valueOf(tarea.getObservaciones())});
        bd.close();
    }
    public static void actualizarTareaPendiente(int id, TareaPendiente tarea){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // getRealizada is written to the column named tarea, the same column that TareaPendiente
        // reads back into setRealizada.
        bd.execSQL("UPDATE pendiente SET " +
                "titulo = ?, " +
                "fecha = " + tarea.getFecha() +  ", " +
                "observaciones = ?, " +
                "tipo =  " + tarea.getTipo() +  ", " +
                "tarea = ?, " +
                "prioridad = " + tarea.getPrioridad() +
                " WHERE  pendiente_id = " + id,
                new Object[]{String.valueOf(tarea.getTitulo()), String.valueOf(tarea.getObservaciones()),
                        String.valueOf(tarea.getRealizada())});
        bd.close();
    }


    /**
     * Runs the same lookups as nuevoFitosanitario. Changing the product to a name not yet stored
     * therefore inserts a new productos row and repoints this line to it, leaving the old product
     * row as it was.
     */
    public static void actualiarFitosanitario(int id,Fitosanitario fito){
        int id_cant = getCantidad(fito.getsCantidad());
        int id_dosis = getDosis(fito.getsDosis());
        int id_prod = getProductoComercial(fito);
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("UPDATE fitos SET "+
                "motivo = ?, " +
                "cantidad = " + fito.getCantidad() + ", " +
                "l_caldo = " + fito.getCaldo() + ", " +
                "ps = " + fito.getPs() + ", " +
                "dosis = " + fito.getDosis() + ", " +
                "cant_s = " + id_cant + ", " +
                "dosis_s = " + id_dosis + ", " +
                "producto = " + id_prod  +
               " WHERE fito_id = " + id,
                new Object[]{String.valueOf(fito.getMotivo())});
        bd.close();
    }
    public static void actualiarAbonado(int id,Abonado abonado){
        // getAbono inserts a new abonos row when the name is not yet stored; the row the line
        // pointed to before is left as it was.
        int id_prod = getAbono(abonado);
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("UPDATE abonado SET " +
                " motivo = ?, " +
                "cantidad = " + abonado.getCantidad() + ", " +
                "dosis = " + abonado.getDosis() + ", " +
                "dosis_s = " + abonado.getsDosis() + ", " +
                "abono = " + id_prod + ", " +
                "t_cantidad = " + abonado.getT_cantidad() +
                " WHERE abonado_id = " + id,
                new Object[]{String.valueOf(abonado.getMotivo())});
        bd.close();
    }
    public static void actualiarSector(int id,Sector sector){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // getS_abonadora is written to t_abonadora, the column nuevoSector fills in fifth
        // position.
        bd.execSQL("UPDATE sectores SET " +
                " n_sector = ?, " +
                "presio = " + sector.getPresio() + ", " +
                "abonadora = ?, " +
                "t_abonadora = " + sector.getS_abonadora() +
                " WHERE sector_id = " + id,
                new Object[]{String.valueOf(sector.getNom()), String.valueOf(sector.getAbonadora())});
        bd.close();
    }
    public static void actualiarPrograma(int id,Programa pro){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // dias is bound as text; inicio and fin are written to desde and hasta as numbers.
        bd.execSQL("UPDATE programas SET " +
                " dias = ?, " +
                "desde = " + pro.getInicio() + ", " +
                "hasta = " + pro.getFin() +
                " WHERE programa_id = " + id,
                new Object[]{String.valueOf(pro.getDias())});
        bd.close();
    }
    public static void actualizarOtros(int idt, String realizado){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // Updates every otros row of the task, while textoOtros reads only the first one.
        bd.execSQL("UPDATE otros SET " +
                "realizado = ?" +
                 " WHERE tarea = " + idt,
                new Object[]{String.valueOf(realizado)});
        bd.close();
    }
    /**
     * Has no effect when the task has no counter row yet. nuevaLectura must have been used to
     * create it first.
     */
    public static void actualizarLectura(int idt, int lectura, boolean vista){
        int vis = 0;
        // Same 1 or 0 mapping as nuevaLectura. Every contador row with this trabajo is updated.
        if (vista) vis = 1;
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        bd.execSQL("UPDATE contador SET " +
                "lectura = " + lectura +", " +
                "visible = " + vis +
                " WHERE trabajo = " + idt);
        bd.close();
    }




    public static void actualizarProducto(int id, Producto producto){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // The five bound values follow the order of the ? marks: nombre, materia, observaciones,
        // foto, fabricante. n_registro and tipo_fit are concatenated as numbers.
        bd.execSQL("UPDATE productos SET " +
                "nombre_p = ?, " +
                "mat_act = ?, " +
                "observacion = ?, " +
                "n_registro = " + producto.getRegistro() + ", " +
                "tipo_fit = " + producto.getTipo() + ", " +
                "imagen_p = ?, " +
                "fabricante = ? " +
                " WHERE producto_id = " + id,
                new Object[]{String.valueOf(producto.getNombre()), String.valueOf(producto.getMateria()),
                        String.valueOf(producto.getObservaciones()), String.valueOf(producto.getFoto()),
                        String.valueOf(producto.getFabricante())});
        bd.close();
    }
    public static void actualizarAbono(int id, Producto producto){
        SQLiteDatabase bd = BaseDeDatos.getWritableDatabase();
        // The Producto model serves fertilisers too: getObservaciones goes to uso, and no tipo
        // column is written for abonos.
        bd.execSQL("UPDATE abonos SET " +
                "nombre_a = ?, " +
                "mat_act = ?, " +
                "uso = ?, " +
                "n_registro = " + producto.getRegistro()+ ", " +
                "imagen_p = ?, " +
                "fabricante = ? " +
                " WHERE abono_id = " + id,
                new Object[]{String.valueOf(producto.getNombre()), String.valueOf(producto.getMateria()),
                        String.valueOf(producto.getObservaciones()), String.valueOf(producto.getFoto()),
                        String.valueOf(producto.getFabricante())});
        bd.close();
    }


    /**
     * Returns the key of the superficies row whose tipo equals the parcel's surface type, or -1
     * when none does. Unlike nuevaLocalidad, it never inserts.
     */
    public static int nuevaSuper(Parcela place){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM superficies WHERE tipo = " + place.gettSuperficie(), null);
        if (cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        return id;
    }
    public static int nuevaLocalidad(Cliente cliente){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Looks a client's town up by city and country together, so the same city in two countries
        // gives two local rows.
        Cursor cursor = bd.rawQuery("SELECT * FROM local WHERE ciudad = ? AND pais = ?",
                new String[]{String.valueOf(cliente.getLocalidad()), String.valueOf(cliente.getPais())});
        if (cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        // Si la localidad no existe se crea y se vuelve a buscar su id
        if (id == -1){
            SQLiteDatabase bdEscribir = BaseDeDatos.getWritableDatabase();
            // Positional order is key, ciudad, zip, pais, provincia. The recursive call binds the
            // same String.valueOf texts that were just inserted. Example: ciudad A with pais B not
            // yet stored misses, one row is inserted, and the second pass returns its key.
            bdEscribir.execSQL("INSERT INTO local VALUES (null,  ?, ?, ?, ?)",
                    new Object[]{String.valueOf(cliente.getLocalidad()), String.valueOf(cliente.getZip()),
                            String.valueOf(cliente.getPais()), String.valueOf(cliente.getProvincia())});
            bdEscribir.close();
            id = nuevaLocalidad(cliente);
        }
        return id;
    }
    public static int nuevaLocalidad(Parcela parcela){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Matches by city name alone, so a parcel reuses any local row with that ciudad, including
        // one a client created with a country. When several rows match, the first one SQLite
        // returns is used.
        Cursor cursor = bd.rawQuery("SELECT * FROM local WHERE ciudad = ?",
                new String[]{String.valueOf(parcela.getPoble())});
        if (cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        bd.close();
        // Si la localidad no existe se crea y se vuelve a buscar su id
        if (id == -1){
            SQLiteDatabase bdEscribir = BaseDeDatos.getWritableDatabase();
            // Only ciudad and provincia come from a Parcela, so a town created here has null zip
            // and pais. A later client lookup with a pais therefore won't match it.
            bdEscribir.execSQL("INSERT INTO local VALUES (null,  ?, null, null, ?)",
                    new Object[]{String.valueOf(parcela.getPoble()), String.valueOf(parcela.getProvincia())});
            bdEscribir.close();
            id = nuevaLocalidad(parcela);
        }
        return id;
    }




    /**
     * Returns null when the id is missing, or when the client has no matching local row because of
     * the inner join.
     */
    public static Cliente Cliente(int id){
        Cliente cliente = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM clientes, local WHERE localidad = local_id AND clientes_id = " + id, null);
        if(cursor.moveToNext()){
            cliente = new Cliente();
            // The "" + prefix makes each text field non-null: a NULL column becomes the text null.
            // The telefono values are read as int.
            cliente.setNombre("" + cursor.getString(cursor.getColumnIndex("nombre")));
            cliente.setApellidos("" + cursor.getString(cursor.getColumnIndex("apellidos")));
            cliente.setDireccion("" + cursor.getString(cursor.getColumnIndex("direccion")));
            cliente.setTelefono(0 + cursor.getInt(cursor.getColumnIndex("telefono")));
            cliente.setTelefono2(0 + cursor.getInt(cursor.getColumnIndex("telefono2")));
            cliente.setAlias("" + cursor.getString(cursor.getColumnIndex("alias")));
            cliente.setEmail("" + cursor.getString(cursor.getColumnIndex("email")));
            cliente.setDni("" + cursor.getString(cursor.getColumnIndex("dni")));
            cliente.setLocalidad("" + cursor.getString(cursor.getColumnIndex("ciudad")));
            cliente.setZip("" + cursor.getString(cursor.getColumnIndex("zip")));
            cliente.setPais("" + cursor.getString(cursor.getColumnIndex("pais")));
            cliente.setProvincia("" + cursor.getString(cursor.getColumnIndex("provincia")));
            cliente.setFoto("" + cursor.getString(cursor.getColumnIndex("foto")));
        }
        cursor.close();
        bd.close();
        return cliente;
    }
    /**
     * Reads one product by key, or returns null. Every text field passes through "" +, so NULL
     * columns turn into the text null.
     */
    public static Producto Producto(int id){
        Producto producto = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM productos WHERE producto_id = " + id, null);
        if(cursor.moveToNext()){
            producto = new Producto();
            producto.setNombre("" + cursor.getString(cursor.getColumnIndex("nombre_p")));
            producto.setFabricante("" + cursor.getString(cursor.getColumnIndex("fabricante")));
            producto.setRegistro(0 + cursor.getInt(cursor.getColumnIndex("n_registro")));
            producto.setTipo(0 + cursor.getInt(cursor.getColumnIndex("tipo_fit")));
            producto.setMateria("" + cursor.getString(cursor.getColumnIndex("mat_act")));
            producto.setObservaciones("" + cursor.getString(cursor.getColumnIndex("observacion")));
            producto.setFoto("" + cursor.getString(cursor.getColumnIndex("imagen_p")));
        }
        cursor.close();
        bd.close();
        return producto;
    }
    public static Producto Abono(int id){
        Producto producto = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM abonos WHERE abono_id = " + id, null);
        if(cursor.moveToNext()){
            producto = new Producto();
            producto.setNombre("" + cursor.getString(cursor.getColumnIndex("nombre_a")));
            producto.setFabricante("" + cursor.getString(cursor.getColumnIndex("fabricante")));
            producto.setRegistro(0 + cursor.getInt(cursor.getColumnIndex("n_registro")));
            producto.setFoto("" + cursor.getString(cursor.getColumnIndex("imagen_p")));
            producto.setMateria("" + cursor.getString(cursor.getColumnIndex("mat_act")));
            // Fertilisers reuse Producto: nombre_a fills nombre and uso fills observaciones, the
            // same mapping actualizarAbono writes back. No tipo is set.
            producto.setObservaciones("" + cursor.getString(cursor.getColumnIndex("uso")));
        }
        cursor.close();
        bd.close();
        return producto;
    }
    public static Parcela Parcela(int id){
        Parcela place = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Needs matching rows in clientes, local and superficies. If any of these links is
        // missing, the method returns null.
        Cursor cursor = bd.rawQuery("SELECT * FROM fincas, clientes, local, superficies WHERE propietario = clientes_id AND poble = local_id AND spin_superficie = super_id AND fincas_id = " + id, null);
        if(cursor.moveToNext()){
            place = new Parcela();
            // The owner shown is nombre, a space, then apellidos. A NULL part shows as the text
            // null, since Java string concatenation converts it that way.
            place.setPropietario(cursor.getString(cursor.getColumnIndex("nombre")) + " " + cursor.getString(cursor.getColumnIndex("apellidos")));
            place.setAlias("" + cursor.getString(cursor.getColumnIndex("alias")));
            place.setParaje("" + cursor.getString(cursor.getColumnIndex("paraje")));
            place.setFinca("" + cursor.getString(cursor.getColumnIndex("finca")));
            place.setPoble("" + cursor.getString(cursor.getColumnIndex("ciudad")));
            place.setProvincia("" + cursor.getString(cursor.getColumnIndex("provincia")));
            place.setCultivo("" + cursor.getString(cursor.getColumnIndex("tipo_cult")));
            place.setPoligono(0 + cursor.getInt(cursor.getColumnIndex("poligono")));
            place.setParcela(0 + cursor.getInt(cursor.getColumnIndex("parcela")));
            place.setSuperficie(0 + cursor.getFloat(cursor.getColumnIndex("superficie")));
            place.setTextsup("" + cursor.getString(cursor.getColumnIndex("tipo_texto")));
            // tipo is read as an int without the "" + prefix. It is the value nuevaSuper later
            // matches against superficies.tipo when the parcel is saved.
            place.settSuperficie(cursor.getInt(cursor.getColumnIndex("tipo")));
            place.setFoto("" + cursor.getString(cursor.getColumnIndex("fotofinca")));
        }
        cursor.close();
        bd.close();
        return place;
    }
    public static TareaPendiente TareaPendiente(int id){
        TareaPendiente tarea = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Joins the pending task with its parcel and owner. The result is null if any of the three
        // is missing.
        Cursor cursor = bd.rawQuery("SELECT * FROM pendiente, fincas, clientes WHERE propietario = clientes_id AND fincas_id = sitio AND pendiente_id = " + id, null);
        if(cursor.moveToNext()){
            tarea = new TareaPendiente();
            tarea.setNombre(cursor.getString(cursor.getColumnIndex("nombre")) + " " + cursor.getString(cursor.getColumnIndex("apellidos")));
            tarea.setAlia("" + cursor.getString(cursor.getColumnIndex("alias")));
            tarea.setParaje("" + cursor.getString(cursor.getColumnIndex("paraje")));
            tarea.setFinca("" + cursor.getString(cursor.getColumnIndex("finca")));
            tarea.setTitulo("" + cursor.getString(cursor.getColumnIndex("titulo")));
            tarea.setFecha(0  + cursor.getFloat(cursor.getColumnIndex("fecha")));
            tarea.setObservaciones("" + cursor.getString(cursor.getColumnIndex("observaciones")));
            tarea.setTipo(0 + cursor.getInt(cursor.getColumnIndex("tipo")));
            // The tarea column holds the realizada text written by actualizarTareaPendiente. fecha
            // and prioridad are read as float.
            tarea.setRealizada("" + cursor.getString(cursor.getColumnIndex("tarea")));
            tarea.setPrioridad(0  + cursor.getFloat(cursor.getColumnIndex("prioridad")));
        }
        cursor.close();
        bd.close();
        return tarea;
    }
    public static Tarea Tarea(int id){
        Tarea tarea = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Same joins as TareaPendiente; tiempo and coste are read as double and tiempo_s as int.
        Cursor cursor = bd.rawQuery("SELECT * FROM tareas, fincas, clientes WHERE propietario = clientes_id AND fincas_id = sitio AND tareas_id = " + id, null);
        if(cursor.moveToNext()){
            tarea = new Tarea();
            tarea.setNombre(cursor.getString(cursor.getColumnIndex("nombre")) + " " + cursor.getString(cursor.getColumnIndex("apellidos")));
            tarea.setAlia("" + cursor.getString(cursor.getColumnIndex("alias")));
            tarea.setParaje("" + cursor.getString(cursor.getColumnIndex("paraje")));
            tarea.setFinca("" + cursor.getString(cursor.getColumnIndex("finca")));
            tarea.setTitulo("" + cursor.getString(cursor.getColumnIndex("titulo")));
            tarea.setFecha(0  + cursor.getFloat(cursor.getColumnIndex("fecha")));
            tarea.setObservaciones("" + cursor.getString(cursor.getColumnIndex("observaciones")));
            tarea.setTiempo(0 + cursor.getDouble(cursor.getColumnIndex("tiempo")));
            tarea.setCoste(0 + cursor.getDouble(cursor.getColumnIndex("coste")));
            tarea.setsTiempo(0 + cursor.getInt(cursor.getColumnIndex("tiempo_s")));
        }
        cursor.close();
        bd.close();
        return tarea;
    }
    public static Tarea TareaVacia(int id){
        Tarea tarea = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Runs the same query as Tarea but copies only the owner and place fields. The title, date
        // and the other task fields are left unset on the new Tarea.
        Cursor cursor = bd.rawQuery("SELECT * FROM tareas, fincas, clientes WHERE propietario = clientes_id AND fincas_id = sitio AND tareas_id = " + id, null);
        if(cursor.moveToNext()){
            tarea = new Tarea();
            tarea.setNombre(cursor.getString(cursor.getColumnIndex("nombre")) + " " + cursor.getString(cursor.getColumnIndex("apellidos")));
            tarea.setAlia("" + cursor.getString(cursor.getColumnIndex("alias")));
            tarea.setParaje("" + cursor.getString(cursor.getColumnIndex("paraje")));
            tarea.setFinca("" + cursor.getString(cursor.getColumnIndex("finca")));
        }
        cursor.close();
        bd.close();
        return tarea;
    }
    public static TareaPendiente TareaPendienteVacia(int id){
        TareaPendiente tarea = null;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Same as TareaPendiente but copies only the owner and place fields, leaving the
        // pending-task fields unset.
        Cursor cursor = bd.rawQuery("SELECT * FROM pendiente, fincas, clientes WHERE propietario = clientes_id AND fincas_id = sitio AND pendiente_id = " + id, null);
        if(cursor.moveToNext()){
            tarea = new TareaPendiente();
            tarea.setNombre(cursor.getString(cursor.getColumnIndex("nombre")) + " " + cursor.getString(cursor.getColumnIndex("apellidos")));
            tarea.setAlia("" + cursor.getString(cursor.getColumnIndex("alias")));
            tarea.setParaje("" + cursor.getString(cursor.getColumnIndex("paraje")));
            tarea.setFinca("" + cursor.getString(cursor.getColumnIndex("finca")));
        }
        cursor.close();
        bd.close();
        return tarea;
    }






    public static String[] getSuperficies(){
        Vector<String> res = new Vector<>();
        String[] result;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Returns tipo_texto for every superficies row, in the order SQLite returns them, since no
        // ORDER BY is given. An empty table gives an empty array.
        Cursor c = bd.rawQuery("SELECT * FROM superficies", null);
        while(c.moveToNext()){
            res.add(c.getString(c.getColumnIndex("tipo_texto")));
        }
        c.close();
        bd.close();
        // The Vector is copied into a String array of the same size by index.
        result = new String[res.size()];
        for(int j = 0; j< res.size(); j++){
            result[j] = res.get(j);
        }
        return result;
    }
    public static String[] getTipoTareas(){
        Vector<String> res = new Vector<>();
        String[] result;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        // Returns the clave of every t_tareas row, in the order SQLite returns them; an empty
        // table gives an empty array.
        Cursor c = bd.rawQuery("SELECT * FROM t_tareas", null);
        while(c.moveToNext()){
            res.add(c.getString(c.getColumnIndex("clave")));
        }
        c.close();
        bd.close();
        result = new String[res.size()];
        for(int j = 0; j< res.size(); j++){
            result[j] = res.get(j);
        }
        return result;
    }
    /**
     * Matches the position against tipo_val, not against the row order of getTipoTareas. It
     * returns that row's key, or -1 when no row has the value.
     */
    public static int getTipoTarea(int position){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor c = bd.rawQuery("SELECT * FROM t_tareas WHERE tipo_val = " + position, null);
        if(c.moveToNext()){
            id = c.getInt(0);
        }
        c.close();
        bd.close();
        return id;
    }




    /**
     * Key of the t_cantidad row whose tipo_cant equals the given value, or -1. The fito insert and
     * update store the result in cant_s.
     */
    public static int getCantidad(int position){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor c = bd.rawQuery("SELECT * FROM t_cantidad WHERE tipo_cant = " + position, null);
        if(c.moveToNext()){
            id = c.getInt(0);
        }
        c.close();
        bd.close();
        return id;
    }
    /**
     * Key of the t_dosis row whose tipo_dosis equals the given value, or -1. The result is stored
     * in the fitos column dosis_s.
     */
    public static int getDosis(int position){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor c = bd.rawQuery("SELECT * FROM t_dosis WHERE tipo_dosis = " + position, null);
        if(c.moveToNext()){
            id = c.getInt(0);
        }
        c.close();
        bd.close();
        return id;
    }
    /**
     * Finds a product by exact name only. When several share that name, the first row SQLite
     * returns is used.
     */
    public static int getProductoComercial(Fitosanitario fito){
        int id;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor c = bd.rawQuery("SELECT * FROM productos WHERE nombre_p = ?", new String[]{String.valueOf(fito.getNombre())});
        if(c.moveToNext()){
            id = c.getInt(0);
        }else{
            // Find-or-create: newProducto inserts the name and calls back into this method.
            // Example: for an unknown name, this branch runs once, and the nested call finds the
            // new row and returns its key.
            id = newProducto(fito);
        }
        c.close();
        bd.close();
        return id;
    }
    public static int newProducto(Fitosanitario fito){
        SQLiteDatabase bdEscribir = BaseDeDatos.getWritableDatabase();
        // Creates a minimal product from the treatment line. Name and materia are bound and tipo
        // comes from the Fitosanitario, while fabricante and observacion are left empty and
        // n_registro is 0.
        bdEscribir.execSQL("INSERT INTO productos (nombre_p, mat_act, tipo_fit, fabricante, observacion, n_registro) VALUES" +
                " (?, ?, " + fito.getTipo() +", '','', 0)",
                new Object[]{String.valueOf(fito.getNombre()), String.valueOf(fito.getMateria())});
        bdEscribir.close();
        return getProductoComercial(fito);
    }


    /**
     * Reads the tipo_t column of one task, or returns -1 when no task has that id.
     */
    public static int getTipoTareaT(int tarea){
        int id = -1;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor c = bd.rawQuery("SELECT tipo_t FROM tareas WHERE tareas_id = " + tarea, null);
        if(c.moveToNext()){
            id = c.getInt(0);
        }
        c.close();
        bd.close();
        return id;
    }


    /**
     * The same find-or-create pair as getProductoComercial, matched on nombre_a. The first match
     * is used when names repeat.
     */
    public static int getAbono(Abonado abonado){
        int id;
        SQLiteDatabase bd = BaseDeDatos.getReadableDatabase();
        Cursor c = bd.rawQuery("SELECT * FROM abonos WHERE nombre_a = ?", new String[]{String.valueOf(abonado.getNombre())});
        if(c.moveToNext()){
            id = c.getInt(0);
        }else{
            id = newAbono(abonado);
        }
        c.close();
        bd.close();
        return id;
    }
    public static int newAbono(Abonado abonado){
        SQLiteDatabase bdEscribir = BaseDeDatos.getWritableDatabase();
        // Only the name is known from an Abonado, so mat_act, uso and fabricante are stored as
        // empty texts.
        bdEscribir.execSQL("INSERT INTO abonos (nombre_a,mat_act,uso,fabricante)" +
                " VALUES (?, '', '', '' )", new Object[]{String.valueOf(abonado.getNombre())});
        bdEscribir.close();
        return getAbono(abonado);
    }

}
